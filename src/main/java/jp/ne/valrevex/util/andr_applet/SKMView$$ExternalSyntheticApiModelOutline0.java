/*
 * Declares an empty final class that holds no fields or methods.
 */
package jp.ne.valrevex.util.andr_applet;

public final /* synthetic */ class SKMView$$ExternalSyntheticApiModelOutline0 {
}
