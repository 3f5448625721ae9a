/*
 * A square launcher button whose logo, badge and click action depend on a shared online flag and a
 * shared count of new notifications. Construction inflates the layout, picks the image, updates
 * the badge and installs a click listener. While attached to a window, the button is registered
 * with the internet-status and notifier subjects, and their callbacks rerun those steps so the
 * look and action follow the current state. The count is static, so every instance shows the same
 * number, refreshed only when showNotifications runs.
 */
package com.galdano.sdk.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.galdano.sdk.R;
import com.galdano.sdk.interfaces.observers.ObserverInternetStatus;
import com.galdano.sdk.interfaces.observers.ObserverNotifications;
import com.galdano.sdk.managers.NotificationManager;
import com.galdano.sdk.managers.PrivateManager;
import com.galdano.sdk.managers.GaldanoApiClient;
import com.galdano.sdk.utils.CLog;

public class GaldanoButton extends FrameLayout implements ObserverInternetStatus, ObserverNotifications {

    public static final int COLOR_BLACK = 0;
    public static final int COLOR_DARK_BLUE = 1;
    public static final int COLOR_GRAY = 2;
    public static final int COLOR_GREEN = 3;
    public static final int COLOR_LIGHT_BLUE = 4;
    public static final int COLOR_ORANGE = 5;
    public static final int COLOR_PURPLE = 6;
    public static final int COLOR_RED = 7;
    public static final int COLOR_YELLOW = 8;

    /**
     * Shared by all instances and written only by showNotifications, so it stays 0 until the first
     * notifier callback.
     */
    private static int totalNotifications;

    /**
     * Holds one of the COLOR_ constants; a value outside 0..8 falls back to the orange logo in
     * getImage.
     */
    private int buttonColor;

    private Context context;
    private ImageButton mButton;
    private TextView mNotifier;

    public GaldanoButton(Context context, int buttonColor) {
        super(context);

        // Must be set before init, because init reads it to choose the image.
        this.buttonColor = buttonColor;
        init(context);
    }

    public GaldanoButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    private int getImage() {
        int resource;

        // Offline state takes priority over the colour: while the flag is false, the disabled logo
        // is returned whatever buttonColor holds.
        if (!PrivateManager.isOnline) {
            resource = R.drawable.img_rounded_logo_disabled;
        }
        else {
            switch (buttonColor) {
                case COLOR_BLACK:
                    resource = R.drawable.img_rounded_logo_black;
                    break;
                case COLOR_DARK_BLUE:
                    resource = R.drawable.img_rounded_logo_dark_blue;
                    break;
                case COLOR_GRAY:
                    resource = R.drawable.img_rounded_logo_gray;
                    break;
                case COLOR_GREEN:
                    resource = R.drawable.img_rounded_logo_green;
                    break;
                case COLOR_LIGHT_BLUE:
                    resource = R.drawable.img_rounded_logo_light_blue;
                    break;
                case COLOR_ORANGE:
                    resource = R.drawable.img_rounded_logo_orange;
                    break;
                case COLOR_PURPLE:
                    resource = R.drawable.img_rounded_logo_purple;
                    break;
                case COLOR_RED:
                    resource = R.drawable.img_rounded_logo_red;
                    break;
                case COLOR_YELLOW:
                    resource = R.drawable.img_rounded_logo_yellow;
                    break;
                default:
                    resource = R.drawable.img_rounded_logo_orange;
            }
        }
        return resource;
    }

    private void init(Context context) {
        this.context = context;
        // Inflating with this view as root attaches the layout's children to this frame, so the
        // findViewById calls below can find them.
        View.inflate(context, R.layout.galdano_button, this);

        mButton = (ImageButton) findViewById(R.id.button);
        mNotifier = (TextView) findViewById(R.id.notifier);

        mButton.setImageResource(getImage());

        setNotifier();
        setOnClickListener();
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.GaldanoButton, 0, 0);
        // A missing attribute gives orange, the same drawable the default case in getImage uses.
        buttonColor = styledAttributes.getInt(R.styleable.GaldanoButton_galdano_button_color, COLOR_ORANGE);
        styledAttributes.recycle();

        init(context);
    }

    private void setNotifier() {
        // The badge shows only when online and the count is positive. For example, 5 shows "5",
        // 100 or more shows "99+", and 0 or offline hides it with GONE so it takes no space.
        if (PrivateManager.isOnline && totalNotifications > 0) {
            mNotifier.setText(String.valueOf(totalNotifications < 100 ? totalNotifications : "99+"));
            mNotifier.setVisibility(View.VISIBLE);
        }
        else {
            mNotifier.setVisibility(View.GONE);
        }
    }

    /**
     * The orange button gets a white circle with orange text, and the other eight colours get a
     * yellow circle with white text. A value outside 0..8 leaves the current style unchanged.
     */
    private void setNotifierStyle() {
        switch (buttonColor) {
            case COLOR_BLACK:
            case COLOR_DARK_BLUE:
            case COLOR_GRAY:
            case COLOR_GREEN:
            case COLOR_LIGHT_BLUE:
            case COLOR_PURPLE:
            case COLOR_RED:
            case COLOR_YELLOW:
                mNotifier.setBackgroundResource(R.drawable.frame_circle_yellow);
                mNotifier.setTextAppearance(context, R.style.WhiteText_Micro);
                break;
            case COLOR_ORANGE:
                mNotifier.setBackgroundResource(R.drawable.frame_circle_white);
                mNotifier.setTextAppearance(context, R.style.OrangeText_Micro);
                break;
        }
    }

    /**
     * Each call replaces the earlier listener, so the action follows the online flag at the time
     * of the last call. Online clicks open the menu through the API client singleton when it
     * exists and do nothing otherwise. Offline clicks show a long toast.
     */
    private void setOnClickListener() {
        if (PrivateManager.isOnline) {
            mButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    CLog.i("Axeso5", "Galdano button clicked");

                    if (GaldanoApiClient.getInstance() != null)
                        GaldanoApiClient.getInstance().openGaldanoMenu();
                }
            });
        }
        else {
            mButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    CLog.i("Axeso5", "Galdano button clicked");

                    Toast.makeText(context, context.getString(R.string.offline_galdano_button_pressed), Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Reruns the state-dependent steps from init, so the logo, badge and click action all switch
     * together when connectivity changes.
     */
    @Override
    public void internetStatusHasChanged() {
        CLog.i("Axeso5", "Internet status has changed -> Galdano button needs to update");

        mButton.setImageResource(getImage());
        setNotifier();
        setOnClickListener();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        PrivateManager.internetStatusSubject.register(this);
        PrivateManager.notifierSubject.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering here stops callbacks from reaching a button that is no longer in a window.
        super.onDetachedFromWindow();

        PrivateManager.internetStatusSubject.unregister(this);
        PrivateManager.notifierSubject.unregister(this);
    }

    /**
     * Forces a square with the smaller offered side and ignores the spec modes. The badge gets
     * half that side and is pinned top-right. For example, an offer of 200x120 becomes 120x120
     * with a 60x60 badge.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        if (width > height) {
            width = height;
        }
        else {
            height = width;
        }

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width/2, height/2);
        layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;

        mNotifier.setLayoutParams(layoutParams);

        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    public void showNotifications() {
        // The return value is used as the count, so it drives both the log text and the badge.
        totalNotifications = NotificationManager.hasNewNotifications(context);

        CLog.i("Axeso5", "Notifier -> Galdano button needs to " + (totalNotifications > 0 ? "show" : "hide") + " notification");
        setNotifier();
    }
}
