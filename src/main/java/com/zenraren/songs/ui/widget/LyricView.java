/*
 * Parses an .lrc file into timed lines sorted by time, keeps the index of the current line and
 * draws every line at a fixed spacing around the view's vertical centre, the current one in a bold
 * highlight paint. Callers feed playback time through setCurrentTimeMillis, which moves the index
 * and redraws only on a change. Taps go through a GestureDetector and are mapped to a line by
 * their distance from the centre counted in line heights, which only works because drawing uses
 * the same spacing and centre.
 */
package com.zenraren.songs.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows an .lrc file with the line being sung marked and centred. Tapping a line reports its time
 * and text; tapping where there is no line reports that the lyrics were dismissed.
 */
public class LyricView extends View {

    /** [mm:ss], [mm:ss.x], [mm:ss.xx] or [mm:ss.xxx]; a line may carry several. */
    private static final Pattern TIME_TAG = Pattern.compile("\\[(\\d{1,3}):(\\d{1,2})(?:[.:](\\d{1,3}))?]");

    /**
     * Sorted by time after each load; a row with several time tags adds one Line per tag, all
     * sharing its text.
     */
    private final List<Line> lines = new ArrayList<>();
    private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Twice the 16sp text size; used both to space lines when drawing and to map taps back to
     * lines.
     */
    private final float lineHeight;
    private final GestureDetector gestureDetector;
    /**
     * Index into lines; it is also 0 when there are no lines.
     */
    private int currentLine;
    private OnPlayerClickListener listener;

    public LyricView(Context context) {
        this(context, null);
    }

    public LyricView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        lineHeight = textSize * 2;
        normalPaint.setTextSize(textSize);
        normalPaint.setTextAlign(Paint.Align.CENTER);
        normalPaint.setColor(Color.parseColor("#B1B3B8"));
        // set copies size, alignment and colour, so only colour and bold differ between the two
        // paints.
        currentPaint.set(normalPaint);
        currentPaint.setColor(Color.parseColor("#FF8AA7"));
        currentPaint.setFakeBoldText(true);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down is needed, or the view stops getting the rest of the
                // gesture and onSingleTapUp never fires.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                onTap(e.getY());
                return true;
            }
        });
    }

    /**
     * Reads the file's timed lines, sorted by time; untimed lines (title, artist tags) are left
     * out. An unreadable file leaves no lyrics.
     */
    public void loadLyric(File file, String charset) {
        lines.clear();
        // Reset before reading, so a failed load leaves an empty view at the top.
        currentLine = 0;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), charset))) {
            String row;
            while ((row = reader.readLine()) != null) {
                Matcher matcher = TIME_TAG.matcher(row);
                List<Long> times = new ArrayList<>();
                int textStart = 0;
                // Only tags at the very start count, one right after another; a tag later in the
                // row stays in the text. E.g. [00:12.50][01:30]Hello gives times 12500 and 90000,
                // both with text Hello.
                while (matcher.find() && matcher.start() == textStart) {
                    long millis = (Long.parseLong(matcher.group(1)) * 60 + Long.parseLong(matcher.group(2))) * 1000;
                    String fraction = matcher.group(3);
                    if (fraction != null) {
                        // Scales the fraction to milliseconds by its digit count: .5, .50 and .500
                        // all give 500, while .05 gives 50.
                        millis += Long.parseLong(fraction) * (long) Math.pow(10, 3 - fraction.length());
                    }
                    times.add(millis);
                    textStart = matcher.end();
                }
                // A row with no leading tag gives no times and adds nothing, which drops tags such
                // as [ti:...], since the pattern wants digits.
                String text = row.substring(textStart).trim();
                for (long time : times) {
                    lines.add(new Line(time, text));
                }
            }
        } catch (IOException e) {
            // Clears lines already parsed, so a read error (a missing file or an unknown charset
            // too) leaves no lyrics rather than part of them.
            lines.clear();
        }
        // Collections.sort is stable, so lines with equal times keep their file order.
        Collections.sort(lines);
        invalidate();
    }

    /**
     * Marks the last line that starts at or before the given time.
     */
    public void setCurrentTimeMillis(long time) {
        // Since lines are sorted, the last match is the latest line already reached; e.g. times 0,
        // 5000 and 9000 with time 6000 give index 1. Before the first line's time, or with no
        // lines, index stays 0.
        int index = 0;
        for (int i = 0; i < lines.size(); i++) {
            if (lines.get(i).time <= time) index = i;
        }
        // Redraws only when the line changes, so frequent progress updates cost nothing in
        // between.
        if (index != currentLine) {
            currentLine = index;
            invalidate();
        }
    }

    public void setOnPlayerClickListener(OnPlayerClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    private void onTap(float y) {
        if (listener == null) return;
        // Rows sit lineHeight apart with the current one at the centre, so the rounded offset from
        // the centre gives the tapped row; e.g. height 1000, lineHeight 100, current 5 and a tap
        // at y 730 give 5 + round(2.3) = 7.
        int index = currentLine + Math.round((y - getHeight() / 2f) / lineHeight);
        if (index >= 0 && index < lines.size()) {
            listener.onPlayerClicked(lines.get(index).time, lines.get(index).text);
        } else {
            // A tap above the first line or below the last, or with no lyrics at all, counts as
            // dismissing the lyrics.
            listener.onLyricDismissed();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        // Moves the baseline so each text is centred vertically on y rather than sitting on it.
        float baselineOffset = -(normalPaint.ascent() + normalPaint.descent()) / 2;
        for (int i = 0; i < lines.size(); i++) {
            float y = centerY + (i - currentLine) * lineHeight;
            // Skips lines more than a line height outside the view.
            if (y < -lineHeight || y > getHeight() + lineHeight) continue;
            // x is the horizontal centre because the paints align text to the centre.
            canvas.drawText(lines.get(i).text, getWidth() / 2f, y + baselineOffset, i == currentLine ? currentPaint : normalPaint);
        }
    }

    private static class Line implements Comparable<Line> {
        final long time;
        final String text;

        Line(long time, String text) {
            this.time = time;
            this.text = text;
        }

        @Override
        public int compareTo(Line other) {
            // Orders by time only; the text plays no part.
            return Long.compare(time, other.time);
        }
    }

    public interface OnPlayerClickListener {
        /**
         * progress is the tapped line's start time in milliseconds.
         */
        void onPlayerClicked(long progress, String content);

        void onLyricDismissed();
    }
}
