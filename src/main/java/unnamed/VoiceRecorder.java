package unnamed;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

/**
 * RecordPopup's recorder: records the microphone into a new file in the voice chat directory.
 * start takes the output format, the file extension, the audio source and the audio encoder, in
 * that order; with no arguments it records AAC into ".acc". State 2 means recording, 1 idle.
 */
public final class VoiceRecorder extends AudioRecorder {
    MediaRecorder recorder;
    long startTime;
    private long stopTime;
    private File outputFile;
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public int getStatus() {
        return AudioRecorder.state;
    }

    @Override
    public void start(Object... args) {
        int format = args.length > 0 ? (Integer) args[0] : MediaRecorder.OutputFormat.MPEG_4;
        String extension = args.length > 1 ? (String) args[1] : ".acc";
        int source = args.length > 2 ? (Integer) args[2] : MediaRecorder.AudioSource.MIC;
        int encoder = args.length > 3 ? (Integer) args[3] : MediaRecorder.AudioEncoder.AAC;
        release();
        startTime = 0;
        stopTime = 0;
        outputFile = new File(FileHelper.getVoicesChatDir(), "voice_" + System.currentTimeMillis() + extension);
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(source);
            recorder.setOutputFormat(format);
            recorder.setAudioEncoder(encoder);
            recorder.setOutputFile(outputFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            recorder.release();
            recorder = null;
            notifyError(1);
            return;
        }
        handler.post(new StartRunnable(this));
    }

    /**
     * Ends the recording and keeps its file.
     */
    @Override
    public void release() {
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (Exception e) {
            DebugLog.logDebug("VoiceRecorder", "stop: " + e.getMessage());
        }
        recorder.release();
        recorder = null;
        stopTime = System.currentTimeMillis();
        setState(1);
    }

    @Override
    public void stop() {
        release();
    }

    @Override
    public File getOutputFile() {
        return outputFile;
    }

    @Override
    public long getStartTime() {
        return startTime;
    }

    @Override
    public int getAmplitude() {
        return recorder == null ? 0 : recorder.getMaxAmplitude();
    }

    /**
     * Milliseconds recorded so far, or the length of the last recording once it has ended.
     */
    @Override
    public int getElapsedMillis() {
        if (startTime == 0) {
            return 0;
        }
        return (int) ((stopTime > 0 ? stopTime : System.currentTimeMillis()) - startTime);
    }

    public int elapsedMillis() {
        return getElapsedMillis();
    }
}
