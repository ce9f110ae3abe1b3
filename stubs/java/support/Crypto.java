package support;

/**
 * Stand-in for the app's own hidden-key decoder (support.Crypto), which is not rebuilt: the key
 * it hides stays hidden. decrypt always fails, so a caller's catch leaves its key empty.
 */
public class Crypto {

    public static String decrypt(String hidden) {
        throw new UnsupportedOperationException("the app's hidden-key decoder is not rebuilt");
    }
}
