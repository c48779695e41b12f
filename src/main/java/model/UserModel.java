package model;

// The panel account this app belongs to, and its API token.
public final class UserModel {
    // the id of this app's panel account, set at start
    public static String currentId;

    public final String id;
    public final String token;

    /**
     * Both fields are fixed at construction. currentId is separate, static state.
     */
    public UserModel(String id, String token) {
        this.id = id;
        this.token = token;
    }
}
