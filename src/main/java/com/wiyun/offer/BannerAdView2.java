/*
 * Draws a single offer as a banner and turns a tap into a download popup. onMeasure fixes the
 * height and, for rank 2 offers, sizes the shared icon and the text. onDraw lays out the icon,
 * title, points and a description that cross-fades line by line, and it schedules its own repaints
 * with delayed invalidations. A tap or the Enter key ends in showPopup, which adds a popup with a
 * download button to the Activity's content and schedules a DismissTask to remove it after five
 * seconds. The download listener also sets the animation fields, which onDraw plays as an icon pop
 * followed by a spinner.
 */
package com.wiyun.offer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.FrameLayout;

import com.wiyun.offer.model.Offer;
import com.wiyun.offer.strings.LocalizedStrings;

import java.io.ByteArrayInputStream;
import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

/**
 *
 * This is an internal class to display offer to action ad in vector style.
 *
 */
final class BannerAdView2 extends View {

    /**
     * Fill colour for the unpressed background. setBackgroundColor stores it here instead of
     * passing it to View.
     */
    private int backgroundColor = Color.BLACK;
    /**
     * Colour of the description and title when the view is not pressed; the pressed state uses
     * black instead.
     */
    private int textColor = Color.WHITE;
    /**
     * Side of the icon box in pixels. It is static, so every instance shares it. onMeasure
     * rewrites it for rank 2 offers as 0.8 of the height, and DownloadClickListener uses it as the
     * pivot of its scale animation.
     */
    static int iconSize = 40;
    /**
     * Fade state for drawScrollingText: fadingOut is true during the one-second cross-fade that
     * starts at fadeStartTime.
     */
    private boolean fadingOut;
    private long fadeStartTime;
    private Paint paint;
    /**
     * Time of the last line change or fade start; a new fade begins once 5000 ms have passed since
     * it.
     */
    private long lastSwitchTime;
    /**
     * Index into lines of the line shown now.
     */
    private int lineIndex;
    /**
     * Wrapped description, built on the first draw and kept for the life of the view, so later
     * size changes do not wrap it again.
     */
    private String[] lines;
    /**
     * Reused on every frame to receive the running animation's matrix.
     */
    private Transformation transformation = new Transformation();
    /**
     * Spinner image, decoded on demand for the second animation step and recycled and cleared on
     * detach.
     */
    private Bitmap spinnerBitmap;
    private static final Typeface typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
    /**
     * Set by DownloadClickListener. While it is true, onDraw keeps invalidating and the view stays
     * unclickable.
     */
    boolean animating;
    /**
     * Uptime in ms when the click animation started; onDraw forces the animation off 4200 ms after
     * it.
     */
    long animationStartTime;
    /**
     * 0 while the icon scale-out plays, 1 while the spinner rotates.
     */
    int animationStep;
    Animation animation;
    /**
     * Parent banner. It receives updateRefreshTimer(false) when the popup opens and true when it
     * closes, so it must be set before any popup is shown or dismissed.
     */
    OfferBanner banner;
    final Offer offer;
    /**
     * One timer per view, used here only to schedule the popup's auto-dismiss.
     */
    Timer timer = new Timer();
    /**
     * Pending auto-dismiss, cancelled whenever showPopup is called again.
     */
    TimerTask dismissTask;
    /**
     * Stops a second popup from being added; each dismiss path clears it.
     */
    boolean popupShown;
    PaddedFrameLayout popupView;

    /**
     * Fills bounds with the solid colour, then paints over it a vertical gradient that runs from
     * translucent white at the top to transparent at y = bounds.height() and is mirrored beyond
     * that point.
     */
    private static void drawGradientBackground(Canvas canvas, Rect bounds, int color) {
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setAntiAlias(true);
        canvas.drawRect(bounds, paint);
        paint.setShader(new LinearGradient(bounds.left, bounds.top, bounds.left, bounds.height(), 0x66ffffff, 0x00000000, Shader.TileMode.MIRROR));
        canvas.drawRect(bounds, paint);
        paint.setShader(null);
    }

    /**
     * For example, 120 at density 1.5 gives 180 pixels.
     */
    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Stretches the whole bitmap into bounds with bitmap filtering, so the icon scales to whatever
     * rectangle onDraw computed.
     */
    private static void drawIcon(Canvas canvas, Rect bounds, Bitmap bitmap) {
        Paint paint = new Paint();
        paint.setFilterBitmap(true);
        Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawBitmap(bitmap, src, bounds, paint);
    }

    /**
     * Does nothing without an offer. Any pending auto-dismiss is cancelled first, so a repeat call
     * while the popup is open returns with no new timer scheduled. Otherwise the popup is built,
     * added over the Activity's content and set to close after 5000 ms.
     */
    private void showPopup() {
        if (offer == null) {
            return;
        }
        // Clears the pressed highlight before the popup covers the view.
        if (isPressed()) {
            setPressed(false);
        }
        if (dismissTask != null) {
            dismissTask.cancel();
            // purge drops the cancelled task from the timer's queue.
            timer.purge();
        }
        if (popupShown) {
            return;
        }
        // Set before the popup is built, so a repeat call returns at the check above.
        popupShown = true;
        banner.updateRefreshTimer(false);
        // The context must be an Activity, because the popup is added with addContentView.
        Activity activity = (Activity) getContext();
        popupView = new PaddedFrameLayout(activity);

        int width = getWidth();
        int height = getHeight();

        // Inner frame matches the banner's pixel size and carries the dialog background.
        FrameLayout frame = new FrameLayout(activity);
        frame.setBackgroundDrawable(DialogBackground.createDrawable());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        layoutParams.gravity = Gravity.FILL_VERTICAL | Gravity.FILL_HORIZONTAL;
        popupView.addView(frame, layoutParams);

        Button downloadButton = new Button(activity);
        downloadButton.setBackgroundDrawable(Drawable.createFromStream(new ByteArrayInputStream(DialogBackgroundData.buttonBytes), null));
        downloadButton.setText(LocalizedStrings.getString(17));
        // The button is 120 by 35 dp, converted to pixels, while setMargins takes raw pixels.
        layoutParams = new FrameLayout.LayoutParams(dpToPx(120), dpToPx(35));
        layoutParams.gravity = Gravity.RIGHT;
        layoutParams.setMargins(10, 12, 12, 10);
        frame.addView(downloadButton, layoutParams);
        downloadButton.setOnClickListener(new DownloadClickListener(this));
        // The popup takes focus, and a click anywhere on it outside the button dismisses it.
        popupView.setFocusable(true);
        popupView.setFocusableInTouchMode(true);
        popupView.setOnClickListener(new DismissClickListener(this));
        popupView.requestFocus();
        layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.FILL_VERTICAL;
        activity.addContentView(popupView, layoutParams);
        // Auto-dismiss after 5000 ms; DismissTask runs on the timer's thread and passes the work
        // to the UI thread.
        dismissTask = new DismissTask(this);
        timer.schedule(dismissTask, 5000);
    }

    /**
     * With trimEnd true, only trailing characters at or below a space are cut and leading ones are
     * kept; otherwise both ends are trimmed. The cut happens only when the last visible character
     * is past index 0, so "a  " and "   " come back unchanged.
     */
    private static String trimText(String str, boolean trimEnd) {
        if (trimEnd) {
            int i = str.length() - 1;
            for (; i >= 0; --i) {
                char ch = str.charAt(i);
                if (ch > ' ') {
                    break;
                }
            }
            if (i > 0) {
                str = str.substring(0, i + 1);
            }
        } else {
            str = str.trim();
        }
        return str;
    }

    /**
     * Word-wraps str to maxLineWidth and returns null for null input. Each '\n' adds an empty
     * entry after its line, while '\r' ends a line without one. For example, "a\nb" gives ["a", "",
     * "b"].
     */
    private static String[] splitLines(String str, Paint paint, float maxLineWidth) {
        if (str == null) {
            return null;
        }
        // keepLeadingSpaces is true at the start and after an explicit line break, and false after
        // a wrap, so wrapped continuation lines lose their leading spaces.
        boolean keepLeadingSpaces = true;
        int start = 0;
        // fallbackLineBreak is the index where a wrap may cut, either just after the last word or
        // just after a '-' or '/'; lastNonSpace tracks the last visible character.
        int fallbackLineBreak = 0;
        int lastNonSpace = 0;

        final LinkedList<String> strings = new LinkedList<String>();

        final char[] chars = str.toCharArray();
        final int charsLength = chars.length;

        maxLineWidth -= paint.measureText("0");  // Just to be safe, make maxLineWidth no more than one character
        float lineWidth;

        for (int end = 0; end < charsLength; ++end) {
            final boolean isFallbackBreakPoint = chars[end] == '-' || chars[end] == '/';
            final boolean isWhitespace = (chars[end] == ' ');
            final boolean isLF = (chars[end] == '\n');
            final boolean isCR = (chars[end] == '\r');
            final boolean isLineBreak = isLF || isCR;
            // Measures chars start through end-1, leaving out the current character.
            lineWidth = paint.measureText(chars, start, end - start);

            if (isLineBreak || lineWidth > maxLineWidth) {
                int lineEnd;

                // A wrap prefers the fallback point when it lies inside the current line.
                // Otherwise it cuts one character before the overflowing one, and the line keeps
                // start through end-2.
                if (isLineBreak) {
                    lineEnd = end;
                } else if (fallbackLineBreak > start) {
                    lineEnd = fallbackLineBreak;
                } else {
                    lineEnd = end - 1;
                }

                strings.add(trimText(str.substring(start, lineEnd), keepLeadingSpaces));

                if (isLineBreak) {
                    // skip the line break character itself
                    start = lineEnd + 1;
                    if (isLF) {
                        strings.add("");
                    }
                    keepLeadingSpaces = true;
                } else {
                    keepLeadingSpaces = false;
                    // After a wrap, the next line starts at the cut itself, so no character is
                    // skipped.
                    start = lineEnd;
                }
            }

            if (isFallbackBreakPoint) {
                fallbackLineBreak = end + 1;    // Put the fallback after the breaking point
            }
            if (isWhitespace) {
                fallbackLineBreak = lastNonSpace + 1;    // Break right after the last word
            } else {
                lastNonSpace = end;
            }
        }

        // Adds the text left after the last break; an empty input yields a single empty string.
        strings.add(trimText(str.substring(start), keepLeadingSpaces));

        final String[] stringsArray = new String[strings.size()];
        strings.toArray(stringsArray);
        return stringsArray;
    }

    /**
     * Draws the description inside bounds. A single line is drawn statically. Two or more lines
     * rotate: each line holds for about 5 s, then cross-fades into the next over one second, and
     * the last wraps back to the first. Redraws are self-scheduled, every 50 ms while fading and
     * every 3000 ms otherwise, so when nothing else redraws, the 5 s check is first met at the 6 s
     * redraw.
     */
    private void drawScrollingText(Canvas canvas, Rect bounds, int textColor) {
        String text = getOffer().getDescription();
        if (text == null) {
            return;
        }

        // setColor also resets the alpha to the colour's own, which undoes any fade value left
        // from the last frame.
        paint.setColor(textColor);

        if (lines == null) {
            // The text is wrapped only once, to the width of the first bounds seen.
            lines = splitLines(text, paint, bounds.width());
            lineIndex = 0;
            lastSwitchTime = System.currentTimeMillis();
        }

        Paint.FontMetrics metrics = paint.getFontMetrics();
        float lineHeight = metrics.descent - metrics.ascent;

        if (lines.length < 2) {
            // Baselines are offset by bounds.height() rather than bounds.top. For the lower-half
            // text rect of a 50-pixel view both values are 25, so glyph tops sit at the midline.
            final int drawY = (int) -paint.ascent();
            float y = drawY + bounds.height();

            for (String line : lines) {
                canvas.drawText(line, bounds.left, y, paint);
                y += lineHeight;
            }
        } else {
            long time = System.currentTimeMillis();

            // Starts a fade once 5000 ms have passed since the last switch.
            if (!fadingOut && time > lastSwitchTime + 5000) {
                lastSwitchTime = time;
                fadingOut = true;
                fadeStartTime = time;
            }
            if (fadingOut) {
                // Alpha falls linearly to 0 over 1000 ms. For example, 250 ms into the fade gives
                // 0.75, drawn at 191.
                float alpha = 1.0f - (time - fadeStartTime) / 1000.0f;
                if (alpha < 0.0f) {
                    alpha = 0.0f;
                }
                paint.setAlpha((int) (alpha * 255));
                int lineCount = Math.min(1, lines.length - lineIndex);
                float y = (lineCount * lineHeight) + bounds.height();
                canvas.drawText(lines[lineIndex], bounds.left, y - (lineCount * lineHeight) - metrics.ascent, paint);
                if (lineCount > 1) {
                    canvas.drawText(lines[lineIndex + 1], bounds.left, y - metrics.descent, paint);
                }
                int nextIndex = 0;
                if (lines.length - lineIndex > 0) {
                    // The next index wraps around: with 3 lines, index 2 goes to 0.
                    nextIndex = (lineIndex + 1) % lines.length;
                }
                lineCount = Math.min(1, lines.length - nextIndex);
                float nextAscent = bounds.height();
                // The incoming line uses the complementary alpha, so both lines cross-fade at the
                // same position: 191 for the outgoing line gives 64 for the incoming one.
                paint.setAlpha(255 - paint.getAlpha());
                canvas.drawText(lines[nextIndex], bounds.left, (bounds.height() - nextAscent) + nextAscent - metrics.ascent, paint);
                if (lineCount > 1) {
                    canvas.drawText(lines[nextIndex + 1], bounds.left, lineHeight + nextAscent + (bounds.height() - nextAscent) - metrics.ascent, paint);
                }
                // The fade is finished, so advance to the next line and restart the 5 s hold.
                if (alpha == 0.0f) {
                    fadingOut = false;
                    postInvalidateDelayed(3000);
                    lineIndex = nextIndex;
                    lastSwitchTime = time;
                } else {
                    // About 20 frames per second while fading.
                    postInvalidateDelayed(50);
                }
            } else {
                paint.setAlpha(255);
                int lineCount = Math.min(1, lines.length - lineIndex);
                int ascent = (int) -paint.ascent();
                float y = bounds.height();
                float lineY = ascent + y;
                for (int i = 0; i < lineCount; ++i) {
                    canvas.drawText(lines[lineIndex + i], bounds.left, lineY, paint);
                    lineY += lineHeight;
                }
                postInvalidateDelayed(3000);
            }
        }
    }

    protected final Offer getOffer() {
        return offer;
    }

    /**
     * Without an offer, the view is neither focusable nor clickable and onDraw paints nothing of
     * its own. The paint starts as 14 px fake-bold sans serif, and onMeasure replaces the size for
     * rank 2 offers.
     */
    public BannerAdView2(Context context, Offer offer) {
        super(context);
        this.offer = offer;
        if (offer != null) {
            setFocusable(true);
            setClickable(true);
        }
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTypeface(typeface);
        paint.setTextSize(14.0f);
        paint.setFakeBoldText(true);
    }

    /**
     * postInvalidate lets this setter and setBackgroundColor be called from any thread.
     */
    public final void setTextColor(int c) {
        textColor = c;
        postInvalidate();
    }

    @Override
    public final void setBackgroundColor(int c) {
        // Kept for drawGradientBackground. View's own background is left untouched, since super is
        // not called.
        backgroundColor = c;
        postInvalidate();
    }

    /**
     * Must be called before the popup can open or close, because those paths call
     * banner.updateRefreshTimer.
     */
    public final void setBanner(OfferBanner banner) {
        this.banner = banner;
    }

    /**
     * Handles down, move and up itself and reports each as consumed without passing it to View;
     * other actions go to the default dispatch. The pressed state follows the pointer, and lifting
     * the pointer while still pressed opens the popup.
     */
    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        boolean ret = true;
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            setPressed(true);
        } else if (action == MotionEvent.ACTION_MOVE) {
            float posX = event.getX();
            float posY = event.getY();
            int l = getLeft();
            int t = getTop();
            int r = getRight();
            int b = getBottom();
            // A point outside the getLeft..getRight and getTop..getBottom range drops the press,
            // and coming back inside restores it.
            if (posX < l || posX > r || posY < t || posY > b) {
                setPressed(false);
            } else {
                setPressed(true);
            }
        } else if (action == MotionEvent.ACTION_UP) {
            if (isPressed()) {
                showPopup();
            }
            setPressed(false);
        } else {
            ret = super.dispatchTouchEvent(event);
        }
        return ret;
    }

    /**
     * Invalidates only when the state actually changes, because onDraw paints the pressed state
     * differently.
     */
    @Override
    public final void setPressed(boolean pressed) {
        if (isPressed() != pressed) {
            super.setPressed(pressed);
            invalidate();
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Enter or D-pad centre shows the pressed look while the key is held down.
        if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            setPressed(true);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        // Releasing any key clears the press, but only Enter or centre opens the popup.
        setPressed(false);
        if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            showPopup();
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Stops the click animation and frees the spinner bitmap; the bitmap is decoded again if a
     * later animation reaches that step.
     */
    @Override
    protected final void onDetachedFromWindow() {
        animating = false;
        if (spinnerBitmap != null && !spinnerBitmap.isRecycled()) {
            spinnerBitmap.recycle();
        }
        spinnerBitmap = null;
        super.onDetachedFromWindow();
    }

    /**
     * Height is the given size only for EXACTLY with an offer that is not rank 2. EXACTLY with
     * rank 2 falls through, and every other mode uses 50 dp. Width is the given width, or 0 when
     * the height is 0.
     */
    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int h = heightSize;
        switch (heightMode) {
            case MeasureSpec.EXACTLY:
                if (offer == null || offer.rank != 2) {
                    break;
                }

            case MeasureSpec.UNSPECIFIED:
            case MeasureSpec.AT_MOST:
            default:
                // Fixed height of 50dp
                h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getContext().getResources().getDisplayMetrics());
                break;
        }
        if (offer != null && offer.rank == 2) {
            // For rank 2, the icon takes 4/5 of the height and the text gets half of what is left
            // after 16 px. At 75 px (50 dp at density 1.5), iconSize is 60 and maxTextSize is
            // (int)59.0 / 2 = 29.
            iconSize = (int) (h - 10.0f * h / 50.0f);
            int maxTextSize = (int) (h - 16.0f) / 2;
            float fontScale = maxTextSize;
            paint.setTextSize(fontScale);

            // Shrinks the text size until one line (descent - ascent) fits in maxTextSize, or no
            // size is left; a scaled density below one does not grow it.
            for (;;) {
                Paint.FontMetrics fontMetrics = paint.getFontMetrics();
                if (fontMetrics.descent - fontMetrics.ascent > maxTextSize && fontScale > 0) {
                    // Each pass drops the size by 2 and divides by the scaled density. At density
                    // 1.5, 29 becomes 18, then 10.67.
                    fontScale = (fontScale - 2) / Math.max(1, getResources().getDisplayMetrics().scaledDensity);
                    paint.setTextSize(fontScale);
                } else {
                    break;
                }
            }
        }

        int w = h != 0 ? MeasureSpec.getSize(widthMeasureSpec) : 0;
        setMeasuredDimension(w, h);
        if (Log.isLoggable("OfferSdk", Log.DEBUG)) {
            Log.d("OfferSdk", "AdContainer.onMeasure() determined the ad to be " + w + "x" + h + " pixels.");
        }
    }

    /**
     * Lays out and paints the banner on every frame, and logs any exception instead of letting it
     * escape from drawing. Nothing of its own is drawn without an offer or with zero height.
     */
    @Override
    protected final void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
            if (offer != null) {
                boolean drawn = false;
                Rect bounds = new Rect(0, 0, getWidth(), getHeight());
                final Bitmap bitmap = offer.iconBitmap;
                int size = bounds.height();
                if (size > 0) {
                    final int padding;
                    Rect iconRect = null, textRect = null, titleRect = null, pointRect = null;
                    if (bitmap != null) {
                        final int w = bitmap.getWidth();
                        final int h = bitmap.getHeight();
                        final boolean equalSides = w == h;

                        if (equalSides) {
                            // A square icon goes into an iconSize box when it is larger than
                            // iconSize or under 67% of the height; otherwise it keeps its own
                            // size, centred by equal padding. With height 50 and iconSize 40: 72
                            // px gives (5,5,45,45), 36 px stays 36 at (7,7,43,43), and 30 px (60%)
                            // is scaled up to 40.
                            if (w > iconSize || (w * 100 / size) < 67) {    // scale it down
                                iconRect = new Rect(bounds);
                                padding = (size - iconSize) / 2;
                                iconRect.left += padding;
                                iconRect.top += padding;
                                iconRect.right = iconRect.left + iconSize;
                                iconRect.bottom = iconRect.top + iconSize;
                            } else {
                                padding = (size - w) / 2;
                                iconRect = new Rect(bounds.left + padding, bounds.top + padding, bounds.left + padding + w, bounds.top + padding + w);
                            }

                            // The description fills the lower half to the right of the icon. Title
                            // and points share the upper half, with the points right-aligned and
                            // an 8 px margin.
                            textRect = new Rect(iconRect.right + padding, bounds.bottom / 2, bounds.width(), bounds.bottom);
                            titleRect = new Rect(iconRect.right + padding, bounds.top, iconSize + (int) paint.measureText(offer.getName()) + 16, bounds.bottom / 2);
                            pointRect = new Rect(bounds.right - ((int)paint.measureText(offer.pointsText)) - 8, bounds.top, bounds.width(), bounds.bottom / 2);
                        } else {
                            final boolean tooWide = w > h;
                            final int longSide = tooWide ? w : h;

                            int scaledWidth = w;
                            int scaledHeight = h;

                            // The long side is scaled to iconSize and the aspect ratio is kept.
                            // With iconSize 40 and height 50, an 80x40 icon becomes 40x20 at
                            // (5,15,45,35).
                            if (longSide > iconSize || longSide * 100 / size < 67) {
                                if (tooWide) {
                                    scaledWidth = iconSize;
                                    scaledHeight = h * iconSize / w;
                                } else {
                                    scaledHeight = iconSize;
                                    scaledWidth = w * iconSize / h;
                                }
                            }

                            padding = (size - scaledWidth) / 2;
                            final int topPadding = (size - scaledHeight) / 2;

                            iconRect = new Rect(bounds.left + padding, bounds.top + topPadding, bounds.left + padding + scaledWidth, bounds.top + topPadding + scaledHeight);
                            textRect = new Rect(iconRect.right + padding, bounds.bottom / 2, bounds.width(), bounds.bottom);
                            titleRect = new Rect(iconRect.right + padding, bounds.top, iconSize + (int) paint.measureText(offer.getName()) + 16, bounds.bottom / 2);
                            // For non-square icons, the points margin is 40 px instead of 8.
                            pointRect = new Rect(bounds.right - ((int)paint.measureText(offer.pointsText)) - 40, bounds.top, bounds.width(), bounds.bottom / 2);
                        }
                    } else {
                        // Without an icon, the description spans the full height with 8 px side
                        // margins, and no title or points rects are made.
                        textRect = new Rect(bounds.left + 8, bounds.top, bounds.right - 8, bounds.bottom);
                    }

                    // Pressed: an orange gradient and only the description, in black.
                    if (isPressed()) {
                        drawGradientBackground(canvas, bounds, 0xffffb400);
                        drawScrollingText(canvas, textRect, Color.BLACK);
                    } else {
                        drawGradientBackground(canvas, bounds, backgroundColor);
                        drawScrollingText(canvas, textRect, textColor);
                        int color = textColor;
                        Paint.FontMetrics metrics = paint.getFontMetrics();
                        // Centres the title vertically in the upper half: baseline = (half height
                        // - text height) / 2 - ascent.
                        int titleY = (titleRect.height() - (int) Math.ceil(metrics.descent - metrics.ascent)) / 2;
                        int ascent = (int) metrics.ascent;
                        int y = titleY - ascent;
                        paint.setColor(color);
                        canvas.drawText(offer.getName(), titleRect.left, y, paint);
                        // The parent must be an OfferBanner; its getHidePoints decides whether the
                        // yellow points text is drawn.
                        if (!((OfferBanner) getParent()).getHidePoints()) {
                            //Draw Offer Points
                            color = textColor;
                            metrics = paint.getFontMetrics();
                            float pointsY = metrics.descent - metrics.ascent;
                            paint.setColor(Color.YELLOW);
                            canvas.drawText(offer.pointsText, pointRect.left, pointsY, paint);
                        }

                        if (hasFocus()) {
                            // Draws the focus outline, a 2 px rounded orange stroke, with the top
                            // nudged down a pixel and restored afterwards.
                            bounds.top++;
                            Paint highlightPaint = new Paint();
                            highlightPaint.setAntiAlias(true);
                            highlightPaint.setColor(0xffee7f27);
                            highlightPaint.setStyle(Paint.Style.STROKE);
                            highlightPaint.setStrokeWidth(2);
                            highlightPaint.setPathEffect(new CornerPathEffect(3));
                            Path rectPath = new Path();
                            RectF rect = new RectF(bounds);
                            rectPath.addRoundRect(rect, 3, 3, Path.Direction.CW);
                            canvas.drawPath(rectPath, highlightPaint);
                            bounds.top--;
                        }
                    }

                    if (bitmap != null) {
                        // Hard stop at 4200 ms, which equals the 600 ms scale set plus the 3600 ms
                        // spin.
                        if (animating && SystemClock.uptimeMillis() - animationStartTime > 4200) {
                            animation = null;
                            animating = false;
                            setClickable(true);
                        }
                        if (animating) {
                            if (!animation.isInitialized()) {
                                // Sized as an iconSize square inside a parent of iconSize by the
                                // view's height.
                                animation.initialize(iconSize, iconSize, iconSize, size);
                            }

                            long time = SystemClock.uptimeMillis();
                            // getTransformation returns false once the current animation has
                            // ended, and that moves the sequence on in the switch below.
                            drawn = animation.getTransformation(time, transformation);
                            if (drawn) {
                                Matrix cm = canvas.getMatrix();
                                canvas.save();
                                // The animation matrix is applied on top of the canvas's existing
                                // matrix, and restore undoes it.
                                cm.preConcat(transformation.getMatrix());
                                canvas.setMatrix(cm);
                                // Step 0 animates the offer icon, step 1 the spinner.
                                drawIcon(canvas, iconRect, animationStep == 0 ? bitmap : spinnerBitmap);
                                canvas.restore();
                            }
                        } else {
                            drawIcon(canvas, iconRect, bitmap);
                        }
                    }

                    if (bitmap != null && animating) {
                        if (!drawn) {
                            switch (animationStep) {
                                case 0:
                                    // The spinner is decoded lazily, and running out of memory
                                    // simply ends the animation.
                                    if (spinnerBitmap == null) {
                                        try {
                                            spinnerBitmap = Codec.decodeImage(DialogBackgroundData.spinnerBytes, DialogBackgroundData.spinnerBytes.length);
                                        } catch (OutOfMemoryError e) {
                                        }
                                    }
                                    if (spinnerBitmap != null) {
                                        // Three turns in 3600 ms about a point height/2 from the
                                        // top-left corner. With SteppedInterpolator's 36 steps,
                                        // the spinner jumps 30 degrees every 100 ms.
                                        RotateAnimation rotation = new RotateAnimation(0, 360 * 3, getHeight() / 2, getHeight() / 2);
                                        rotation.setDuration(3600);
                                        rotation.setInterpolator(new SteppedInterpolator());
                                        rotation.setRepeatMode(-1);
                                        rotation.setStartTime(Animation.START_ON_FIRST_FRAME);
                                        animation = rotation;
                                        ++animationStep;
                                    } else {
                                        animation = null;
                                        animating = false;
                                        setClickable(true);
                                    }
                                    break;
                                // Spinner finished: end the sequence and allow clicks again.
                                case 1:
                                    animation = null;
                                    animating = false;
                                    setClickable(true);
                                    break;
                            }
                        }
                        // Keeps frames coming for as long as the animation runs.
                        invalidate();
                    }
                }
            }
        } catch (Exception e) {
            Log.e("OfferSdk", "Exception raised during onDraw.", e);
        }
    }
}
