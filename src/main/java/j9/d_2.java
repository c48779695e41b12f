package j9;

public enum d_2 {
    SYNCHRONIZED
}
