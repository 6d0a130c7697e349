package reflect.support;

/**
 * Text form of a lambda: the first interface its class implements, as Kotlin shows lambdas
 * without kotlin-reflect.
 */
public final class LambdaRenderer {
    private static final String FUNCTIONS_PACKAGE = "kotlin.jvm.functions.";

    private LambdaRenderer() {
    }

    // The Kotlin function package is dropped: a class implementing Function2 gives "Function2".
    public static String render(LambdaBase lambda) {
        // Only the first interface counts; a class with none throws
        // ArrayIndexOutOfBoundsException.
        String text = lambda.getClass().getGenericInterfaces()[0].getTypeName();
        // Type arguments stay, e.g. "Function1<java.lang.String, kotlin.Unit>".
        return text.startsWith(FUNCTIONS_PACKAGE) ? text.substring(FUNCTIONS_PACKAGE.length()) : text;
    }
}
