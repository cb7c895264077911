package com.baidu.speech.audio;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FileInputSource extends InputSource{
	
	/**
	 * Source resolved in open(); when it is null or empty, open() does nothing and the status
	 * stays NOTOPEN.
	 */
	protected String mAudioFilePath;
    private final static int RECORDER_BUFFER_SIZE = 512;
	private InputStream mFileHandler;

	@Override
	protected void close() {
        // CLOSED is set first so that a failing close can override it with ERROR; the finally
        // block drops the stream reference either way.
        mSourceStatus = InputSource.SourceStatus.CLOSED;
        try {
            if(null != mFileHandler){
                mFileHandler.close();
                mFileHandler = null;
            }
        } catch(IOException e){
            mSourceStatus = InputSource.SourceStatus.ERROR;
            mSourceErrorCode = 3010;
            mSourceErrorDescription = "FileInputSource close error: " + e.getMessage();
        } finally {
            mFileHandler = null;
        }
	}


    /**
     *  尝试以各种方式打开file，最后返回一个stream，自动处理 asset://, res:// 等
     */
    public InputStream createMicrophoneInputStream(String assetFile) throws Exception {

        try {
            InputStream fileStream = null;
            // res:// 的路径，以 "/" 开头
            if (assetFile.startsWith("res://")) {
                String file = assetFile.replaceFirst("res://", "").replaceFirst("/", "");
                fileStream = this.getClass().getResourceAsStream("/" + file);
                return fileStream;
            }

            // asset:// | assets:// 的路径，以 "/" 开头
            if (assetFile.startsWith("asset://") || assetFile.startsWith("assets://")) {
                String file1 = assetFile.replaceFirst("asset://", "").replaceFirst("/", "");
                String file2 = assetFile.startsWith("assets://") ? assetFile.replaceFirst("assets://", "").replaceFirst("/", "") : file1;
                fileStream = this.getClass().getResourceAsStream("/assets/" + file2);
                return fileStream;
            }

            // #class.method(1111) 的格式，必须以 "#" 开头，表示反射一个方法。比如 #com.baidu.speech.asr.SpeechRecognizer.getInstance();
            if (assetFile.startsWith("#")) {
                // The greedy first group ends at the last '.' or '#' before the parenthesis, so
                // "#com.x.Player.stream(1)" gives class "com.x.Player" and method "stream"; the
                // argument text is ignored and getMethod finds a public no-parameter method.
                String regex = "^#(.*)[#.](.*?)\\(";
                Pattern pattern = Pattern.compile(regex);
                Matcher matcher = pattern.matcher(assetFile);
                if (matcher.find()) {
                    String clsName = matcher.group(1);
                    String methodName = matcher.group(2);
                    try {
                        Class<?> cls = Class.forName(clsName);
                        Method method = cls.getMethod(methodName);
                        InputStream stream = (InputStream) method.invoke(null); // 必须是静态方法
                        return stream;
                    } catch (Exception e) {
                        throw new Exception("invoke " + assetFile + " failed", e);
                    }
                }
                // A "#" path that does not match the pattern yields null, which open() records as
                // an open error.
                return null;
            }

            // 其他情况
            return new FileInputStream(assetFile);
        } catch (Exception e) {
            throw new Exception(", file: " + assetFile, e);
        }
    }
	
	@Override
	protected void open() {
		// Opening from any other state, including OPEN or CLOSED, records an error instead of
		// reopening.
		if(mSourceStatus != SourceStatus.NOTOPEN){
            mSourceStatus = InputSource.SourceStatus.ERROR;
            mSourceErrorCode = 3008;
            mSourceErrorDescription = "FileInputSource open error: file still openning.";
			return;
		}

		if(null != mAudioFilePath && !mAudioFilePath.equals("")){
			try {
                mFileHandler = this.createMicrophoneInputStream(mAudioFilePath);
                // Null comes from a missing classpath resource, an unmatched "#" reference or a
                // reflective method that returned null.
                if (null == mFileHandler) {
                    throw new Exception("stream not found, file: " + mAudioFilePath);
                }
				mSourceStatus = InputSource.SourceStatus.OPEN;
			} catch (Exception e) {
				mFileHandler = null;
                mSourceStatus = InputSource.SourceStatus.ERROR;
                mSourceErrorCode = 3008;
                mSourceErrorDescription = "FileInputSource open error: " + e.getMessage();
			}
		}
	}

	@Override
	protected byte[] read() {
		if(mSourceStatus == SourceStatus.OPEN){
			try {
				byte[] buffer = new byte[RECORDER_BUFFER_SIZE];
				int bufferReadResult = mFileHandler.read(buffer, 0, buffer.length);
                // Zero bytes and end of stream (-1) both end the source: a 1000-byte file yields
                // 512 bytes, then 488, then null with status END.
                if (bufferReadResult > 0) {
                    byte[] tmpBuf = new byte[bufferReadResult];
                    System.arraycopy(buffer, 0, tmpBuf, 0, bufferReadResult);
                    return tmpBuf;
                } else {
                    mSourceStatus = SourceStatus.END;
                    return null;
                }
			} catch (IOException e) {
                mSourceStatus = InputSource.SourceStatus.ERROR;
                mSourceErrorCode = 3009;
                mSourceErrorDescription = "FileInputSource read error: " + e.getMessage();
			}
		} else {
            // Any read outside OPEN, including one after END, turns the status into ERROR.
            mSourceStatus = InputSource.SourceStatus.ERROR;
            mSourceErrorCode = 3009;
            mSourceErrorDescription = "FileInputSource open error: source not opened.";
		}

        return null;
	}

}
