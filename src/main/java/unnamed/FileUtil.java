/*
 * Writes, reads and deletes small text files in the app's private files directory, logging and
 * swallowing I/O errors instead of throwing them.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.protocol.HTTP;
import org.apache.http.util.EncodingUtils;

public final class FileUtil {
    public static void writeFile(Context context, String fileName, String content) {
        // MODE_PRIVATE without the append flag replaces any existing content of the file.
        try (FileOutputStream outputStream = context.openFileOutput(fileName,
                    Context.MODE_PRIVATE)) {
            outputStream.write(content.getBytes());
        } catch (FileNotFoundException e) {
            Logger.d("SerializeUtil", e.toString());
        } catch (IOException e) {
            Logger.d("SerializeUtil", e.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean deleteFile(Context context, String fileName) {
        String filepath = context.getFilesDir() + "/" + fileName;
        File file = new File(filepath);
        // Returns false both when the file is absent and when the deletion fails.
        return file.exists() && file.delete();
    }

    public static String readFile(Context context, String fileName) {
        byte[] buffer;
        String result = "";
        try (FileInputStream inputStream = context.openFileInput(fileName)) {
            // Sizes the buffer from available(), fills it in one read and decodes it as UTF-8; any
            // failure leaves the empty string as the result.
            buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            result = EncodingUtils.getString(buffer, HTTP.UTF_8);
        } catch (FileNotFoundException e) {
            Logger.d("SerializeUtil", e.toString());
        } catch (IOException e) {
            Logger.d("SerializeUtil", e.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return result;
    }
}
