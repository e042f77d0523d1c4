package com.obbelio.android;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

/**
 * This utility class provides an abstraction layer for sending multipart HTTP
 * POST requests to a web server.
 * 
 */
public class FileUploader {
	private static final String Tag = "FileUploader";

	/**
	 * Upload a file to a server.
	 * 
	 * @param requestURL    The request URL where the file will be posted.
	 * @param Params        Additional parameters should be sent along with the
	 *                      file.
	 * @param fileUrl       The file name sent with the file part.
	 * @param fileInputS    The stream with the file content.
	 */
	public static void uploadFile(String requestURL,
			Map<String,String> Params, String fileUrl , InputStream fileInputS) 
	{
        String crlf = "\r\n";
        String twoHyphens = "--";
        String boundary =  "*****";
        HttpURLConnection con = null;
        DataOutputStream request = null;
        try {
            Log.e(Tag, "Inside second Method");
 
 
            URL url = new URL(requestURL);
 
            con= (HttpURLConnection) url.openConnection();
            con.setDoInput(true);
            con.setDoOutput(true);
            con.setUseCaches(false);
            con.setRequestMethod("POST");
 
            con.setRequestProperty("Connection", "Keep-Alive");
            con.setRequestProperty("Content-Type", "multipart/form-data;boundary="+boundary);
 
            request = new DataOutputStream(
                    con.getOutputStream());
 
            
            for(Map.Entry<String, String> entry : Params.entrySet()) {
            	
            	request.writeBytes(twoHyphens + boundary + crlf);
            	request.write(("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + crlf).getBytes("UTF-8"));
            	request.writeBytes(crlf);
            	request.write(entry.getValue().getBytes("UTF-8"));
            	request.writeBytes(crlf);
            }
            
            request.writeBytes(twoHyphens + boundary + crlf);
            request.write(("Content-Disposition: post-data; name=\"catlog\";filename=\"" + fileUrl +"\"" + crlf).getBytes("UTF-8"));
            request.writeBytes(crlf);

            Log.e(Tag, "Headers are written");
 
            // Copy data from the input stream to the request
            int maxBufferSize = 1000;
            byte[] buffer = new byte[maxBufferSize];
            int bytes = fileInputS.read(buffer, 0, maxBufferSize);

			while (bytes >= 0) {
                request.write(buffer, 0, bytes);

                bytes = fileInputS.read(buffer, 0, maxBufferSize);
            }
           
            
            request.writeBytes(crlf);
            request.writeBytes(twoHyphens + boundary +
                    twoHyphens + crlf);
 
            Log.e(Tag, "File is written");
            fileInputS.close();
            request.flush();
            request.close();
            con.getResponseCode();
        } catch (MalformedURLException ex) {
            Log.e(Tag, "error: " + ex.getMessage(), ex);
        } catch (IOException ioe) {
            Log.e(Tag, "error: " + ioe.getMessage(), ioe);
        } finally {
            if (request != null) {
                try {
                    request.close();
                } catch (IOException e) {
                }
            }
            if (fileInputS != null) {
                try {
                    fileInputS.close();
                } catch (IOException e) {
                }
            }
            if (con != null) {
                con.disconnect();
            }
        }
	}

	public static boolean isLogcatRequired() {
		boolean result = false;
		InputStream is = null;
		try {
			final URL url = new URL("http://feedback.example/feedback/sendcl.php?version=" + Device.getAppVersionCode());
			is = url.openStream();
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			byte[] bb = new byte[2048];
			int len;
			while((len = is.read(bb)) > 0) {
				// read bytes from the input stream and store them in buffer
				// write  bytes from the buffer into the output stream
				os.write(bb, 0, len);
			}
			result = "yes".equalsIgnoreCase(new String(os.toByteArray()));
		} catch (Exception e) {
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception ex) {
				}
			}
		}
		return result;
	}

}
