package app.flutter.paths;

public final class TextTruncator implements AutoCloseable {
    // Cuts text to 124 characters and marks the cut with "...".
    public static String truncate(String text) {
        // Text of exactly 124 characters is also cut, giving 127 characters with the dots. Null
        // input throws.
        return text.length() < 124 ? text : ((Object) text.subSequence(0, 124)) + "...";
    }

    @Override
    public void close() {
    }
}
