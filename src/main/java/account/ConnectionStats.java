/*
 * Carries one user's connection count and limit, expiration date and expiration days, and renders
 * them into a text template by replacing placeholders.
 */
package account;

// The check-user answer for one user.
public final class ConnectionStats {
    public String username;
    public int connectionCount;
    public int connectionLimit;
    public String expirationDate;
    public int expirationDays;

    public int getConnections() {
        return connectionCount;
    }

    public int getLimit() {
        return connectionLimit;
    }

    /**
     * Replaces every occurrence of each placeholder. For example, "{COUNT}/{LIMIT}" with count 2
     * and limit 5 gives "2/5". A null expirationDate comes out as the word null, because
     * String.valueOf is used.
     */
    public String format(String template) {
        return template.replace("{USER}", username)
                .replace("{COUNT}", String.valueOf(connectionCount))
                .replace("{LIMIT}", String.valueOf(connectionLimit))
                .replace("{EXPIRATION_DATE}", String.valueOf(expirationDate))
                .replace("{EXPIRATION_DAYS}", String.valueOf(expirationDays));
    }
}
