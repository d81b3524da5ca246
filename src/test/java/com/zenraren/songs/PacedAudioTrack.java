/*
 * Keeps two frame counters and a start time that together place the playback head. played()
 * derives the head from them, and accept() uses the head to work out free buffer space for every
 * write path. play(), pause, stop and flush only move the start time or fold elapsed frames into
 * the counters. Every method that touches the counters is synchronized, since audio writes and
 * head queries can come from different threads.
 */
package com.zenraren.songs;

import android.media.AudioTrack;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioTrack;

import java.nio.ByteBuffer;

/**
 * A speaker that plays in real time, as a device's does: the track holds a bounded buffer, its
 * head moves at the sample rate while it plays, and writes take only what the buffer has room
 * for. (Robolectric's own track counts every written frame as played at once.)
 */
@Implements(AudioTrack.class)
public class PacedAudioTrack extends ShadowAudioTrack {
    private static final int BUFFER_MS = 250;

    @RealObject
    private AudioTrack track;
    private long framesWritten;
    private long framesPlayed;
    /**
     * -1 marks a paused or stopped track; otherwise it holds the System.nanoTime at which playing
     * last began.
     */
    private long playingSince = -1;

    private synchronized long played() {
        if (playingSince < 0) return framesPlayed;
        // For example, at 44100 Hz and 0.5 s after play, the head is 22050 frames past
        // framesPlayed; the min caps it at framesWritten so it never outruns the written data.
        long elapsed = (System.nanoTime() - playingSince) * track.getSampleRate() / 1_000_000_000L;
        return Math.min(framesWritten, framesPlayed + elapsed);
    }

    private int frameSize() {
        // Float PCM counts 4 bytes per sample and every other encoding 2, so 16-bit stereo is 4
        // bytes per frame.
        return track.getChannelCount() * (track.getAudioFormat() == android.media.AudioFormat.ENCODING_PCM_FLOAT ? 4 : 2);
    }

    private synchronized int accept(int bytes) {
        // Room is the buffer's frame capacity minus the frames written but not yet played; at
        // 44100 Hz the capacity is 11025 frames.
        long room = track.getSampleRate() * BUFFER_MS / 1000 - (framesWritten - played());
        // Rounds the bytes down to whole frames and never goes below zero, so a full buffer
        // accepts nothing and the write returns 0.
        int frames = (int) Math.max(0, Math.min(bytes / frameSize(), room));
        framesWritten += frames;
        return frames * frameSize();
    }

    @Implementation
    @Override
    protected int getPlaybackHeadPosition() {
        return (int) played();
    }

    @Implementation
    @Override
    protected synchronized void play() {
        // A second play while already playing keeps the first start time, so the head does not
        // jump back.
        if (playingSince < 0) playingSince = System.nanoTime();
    }

    @Implementation
    protected synchronized void native_pause() {
        // Folds the elapsed frames into framesPlayed before clearing the start time, so the head
        // holds its place while paused.
        framesPlayed = played();
        playingSince = -1;
    }

    @Implementation
    protected synchronized void native_stop() {
        native_pause();
    }

    @Implementation
    @Override
    protected synchronized void flush() {
        // Setting both counters to the current head empties the buffer without moving the head.
        framesWritten = framesPlayed = played();
    }

    @Implementation
    @Override
    protected int native_write_byte(byte[] data, int offset, int size, int format, boolean blocking) {
        return accept(size);
    }

    @Implementation
    @Override
    protected int native_write_native_bytes(ByteBuffer data, int position, int size, int format, boolean blocking) {
        return accept(size);
    }

    @Implementation
    @Override
    protected int native_write_native_bytes(Object data, int position, int size, int format, boolean blocking) {
        return accept(size);
    }
}
