/*
 * Fixed command sequences written raw to the printer before text or raster data. Each ESC ! value
 * sets the whole print mode, so BOLD turns off the double size that HEADING_STYLE set.
 */
package app.utils.common;

/** ESC/POS command bytes for the Bluetooth receipt printer. */
public class PrinterCommands {

    /** ESC S: standard (line) mode. */
    public static final byte[] MODE_STANDARD = {0x1B, 0x53};
    public static final byte[] LINE_FEED = {0x0A};
    /** ESC a n: justification. */
    public static final byte[] LEFT_ALIGN = {0x1B, 0x61, 0x00};
    public static final byte[] CENTER_ALIGN = {0x1B, 0x61, 0x01};
    /** ESC ! n: print mode; 0 plain, 0x08 emphasized, 0x38 emphasized double height and width. */
    public static final byte[] NORMAL = {0x1B, 0x21, 0x00};
    public static final byte[] BOLD = {0x1B, 0x21, 0x08};
    public static final byte[] HEADING_STYLE = {0x1B, 0x21, 0x38};
}
