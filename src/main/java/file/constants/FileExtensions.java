/*
 * Shared file-name suffix constants, including a NONE value for requests that add no extension.
 */
package file.constants;

public class FileExtensions {
    public static final String NONE = "";
    public static final String TXT = ".txt";
    public static final String PDF = ".pdf";
    public static final String JPG = ".jpg";
    public static final String JSON = ".json";
}
