/*
 * Reads a buffered stream into a String in 4096-byte chunks, optionally stopping when a request
 * task is cancelled. It returns null on cancellation or IOException, and the finally block closes
 * both the input stream and the byte buffer.
 */
package sdk.client;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class StreamReader {
   // Returns null when the task was cancelled or reading failed.
   public static String readToString( BufferedInputStream inputStream,  ClientBase.RequestTask loadTask, boolean checkTask) {

       ByteArrayOutputStream byteArrayOS = null;
       try {

           boolean taskCancelled = false;
           byte[] buffer = new byte[4096];
           // available() only sizes the buffer's initial capacity; the loop keeps reading until
           // read() returns no more bytes.
           byteArrayOS = new ByteArrayOutputStream(inputStream.available());
           int readed = inputStream.read(buffer);

           while(readed > 0) {
               // With checkTask set, a null task is treated as cancelled; the chunk just read is
               // dropped, not written.
               if (checkTask && (loadTask == null || loadTask.isCancelled())) {
                   taskCancelled = true;
                   break;
               }

               byteArrayOS.write(buffer, 0, readed);
               readed = inputStream.read(buffer);
           }

           if (!taskCancelled) {


               // Bytes are decoded with the platform default charset.
               return byteArrayOS.toString();
           }

            return null;
       } catch (IOException ioe) {
           return null;
       }   finally {
           try {
               if (inputStream != null) {
                   inputStream.close();
               }

               if (byteArrayOS != null) {
                   byteArrayOS.close();
               }
           }
           catch (IOException ignored) {
           }}
   }
}
