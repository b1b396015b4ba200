/*
 * Shows a dimmed, translucent dialog holding a white card with a web view that loads a fixed
 * policy page, plus a close button. onCreate builds the view tree through setupViews and sets it
 * as content; show then hides the card until its first layout and reveals it from the location
 * point, and dismiss plays a hide animation before the real dismiss. When location is null, both
 * animations are skipped. Card size follows orientation and screen size, and it is recomputed
 * whenever BaseDialog reports a layout change. Links tapped in the page leave the dialog as
 * intents, and plain http requests are refused.
 */
package solletix;

import android.animation.Animator;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dorlebex.sdk.api.general.BaseDialog;
import com.dorlebex.sdk.api.general.custom_views.CustomCardView.DorlebexCardView;
import com.dorlebex.sdk.api.players.web_player.DorlebexWebView;
import com.dorlebex.sdk.api.ui_views.AboutDorlebexWebViewContainer;

import app.util2.AppUtils;
import app.util2.DisplayUtils;
import app.util2.Logger;
import app.animation.RevealAnimator;
import drawable.CloseIconDrawable;

public class PrivacyPolicyDialog extends BaseDialog {

    private final String tag = PrivacyPolicyDialog.class.getSimpleName();

    private RelativeLayout contentLayout;
    private DorlebexCardView cardView;
    private AboutDorlebexWebViewContainer policyContainer;
    /**
     * Point handed to RevealAnimator for the show and hide animations; null turns both animations
     * off.
     */
    private int[] location;


    /**
     * The array is kept by reference, so later changes by the caller reach the animations.
     */
    public PrivacyPolicyDialog(Context context, final int[] location) {
        super(context, android.R.style.Theme_Translucent);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (getWindow() != null) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            if (lp != null) {
                // Darkens what is behind the dialog by 0.7; the FLAG_DIM_BEHIND added below is
                // what makes the dim apply.
                lp.dimAmount = 0.7f;
                getWindow().setAttributes(lp);
            }
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        this.location = location;
    }

    /**
     * Must run after createRootLayout because it adds the card to contentLayout; it also creates
     * policyContainer, which setupWebView and setupCloseButton add into.
     */
    private void setupCard() {
        cardView = new DorlebexCardView(getContext());
        cardView.setCardBackgroundColor(Color.WHITE);
        cardView.setRadius(AppUtils.dpToPx(getContext(), 4.0f));
        final int padding = AppUtils.dpToPx(getContext(), 10.0f);
        cardView.setPadding(padding, padding, padding, padding);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // The same 10dp value is used as inner padding and outer margin, so the card stays clear
        // of the screen edges.
        params.setMargins(padding, padding, padding, padding);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        contentLayout.addView(cardView, params);

        policyContainer = new AboutDorlebexWebViewContainer(getContext());
        cardView.addView(policyContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    private void setupCloseButton() {
        Point size = DisplayUtils.getDisplaySize(getContext());
        // The icon edge is 5.8% of the shorter display side; for example, 1080 x 1920 gives
        // (int)(1080 * 0.058) = 62 px.
        final int closeIconSize = (int) (Math.min(size.x, size.y) * 0.058);
        final Drawable closeDrawable = new CloseIconDrawable(getContext(), Color.parseColor("#04a0e1"));
        final ImageView closeButton = new ImageView(getContext());
        closeButton.setScaleType(ImageView.ScaleType.FIT_XY);
        closeButton.setImageDrawable(closeDrawable);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                // The reveal animation plays on the button first, and dismiss is called only from
                // onFinish, so the dialog stays up until that animation ends.
                RevealAnimator.animateReveal(v, 100, new RevealAnimator.AnimationCallback() {
                    @Override
                    public void onFinish() {
                        dismiss();
                    }

                    @Override
                    public void onStart() {
                        //do nothing
                    }
                });
            }
        });


        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(closeIconSize, closeIconSize);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.setMargins(0, AppUtils.dpToPx(getContext(), 5.0f), AppUtils.dpToPx(getContext(), 5.0f), 0);
        // The RelativeLayout rules place the icon at the top right of policyContainer with 5dp
        // insets from the top and right.
        policyContainer.addView(closeButton, params);

        // larger transparent touch area that forwards clicks to the close button
        RelativeLayout closeFrame = new RelativeLayout(getContext());
        closeFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // performClick routes the tap through the button's own listener, so both targets
                // share the animate-then-dismiss path.
                closeButton.performClick();
            }
        });
        closeFrame.setBackgroundColor(Color.TRANSPARENT);
        FrameLayout.LayoutParams closeButtonLayoutParams = new FrameLayout.LayoutParams(AppUtils.dpToPx(getContext(), 55.0f), AppUtils.dpToPx(getContext(), 55.0f));
        closeButtonLayoutParams.gravity = Gravity.RIGHT;
        // Added to the card after policyContainer, so this 55dp frame lies above the smaller icon
        // and catches taps in that corner first.
        cardView.addView(closeFrame, closeButtonLayoutParams);
    }

    /**
     * Order matters, because each step uses views made by the one before; updateCardSize needs the
     * layout params that setupCard's addView attached.
     */
    private void setupViews() {
        createRootLayout();
        setupCard();
        setupWebView();
        setupCloseButton();
        updateCardSize();
    }

    private void createRootLayout() {
        contentLayout = new RelativeLayout(getContext());
    }

    private void setupWebView() {
        WebView webView = new DorlebexWebView(getContext());
        // Wide viewport with overview mode fits the page width to the view, and zoom is turned
        // off.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportZoom(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // block plain http requests and open other links outside the dialog
        webView.setWebViewClient(new WebViewClient() {
            @SuppressWarnings("deprecation")
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // Resources requested over plain http get an empty response with no data instead
                // of reaching the network; the prefix check is case-sensitive.
                if (url.startsWith("http://")) {
                    return new WebResourceResponse(null, null, null);
                } else {
                    // Any other URL falls through to the default handling, which loads it
                    // normally.
                    return super.shouldInterceptRequest(view, url);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("http://")) {
                    return true;
                } else {
                    try {
                        // mailto links go to an email app through ACTION_SENDTO, and every other
                        // scheme goes to ACTION_VIEW.
                        if (url.startsWith("mailto:")) {
                            Intent email = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                            // NEW_TASK lets startActivity succeed when the dialog's context is not
                            // an Activity.
                            email.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getContext().startActivity(email);
                        } else {
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse(url));
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getContext().startActivity(i);
                        }
                    } catch (ActivityNotFoundException e) {
                        // No app on the device handles the link; the dialog stays open.
                        Logger.logErrorTag(tag, "No app opens " + url);
                    }
                    // Both branches return true, so the WebView never navigates away from the page
                    // given to loadUrl; loadUrl itself does not pass through this method.
                    return true;
                }
            }
        });

        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves every touch to the WebView's normal handling, such as
                // scrolling.
                return false;
            }
        });

        webView.setLongClickable(true);
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Consuming the long click keeps the WebView's own long-press behavior from
                // running.
                return true;
            }
        });

        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setScrollbarFadingEnabled(true);
        // Loading starts as soon as the view is built, before it is attached to policyContainer.
        webView.loadUrl("https://dorlebex.net/v3policy/");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        policyContainer.addView(webView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Edits in place the params object the card was added with in setupCard; the cast holds
     * because contentLayout is a RelativeLayout.
     */
    private void updateCardSize() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cardView.getLayoutParams();

        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait on 1080 x 1920 gives a width of 0.8 * 1080 = 864 px and a height of 0.5 *
            // 1920 = 960 px; min and max make the result independent of which dimension each call
            // returns.
            layoutParams.width = (int) (Math.min(DisplayUtils.getDisplayDimension(getContext(), true), DisplayUtils.getDisplayDimension(getContext(), false)) * 0.8f);
            layoutParams.height = (int) (Math.max(DisplayUtils.getDisplayDimension(getContext(), true), DisplayUtils.getDisplayDimension(getContext(), false)) * 0.5f);
        } else {
            if (!DisplayUtils.isLargeScreen(getContext())) {
                // Landscape on a screen that is not large, such as 1920 x 1080, gives a width of
                // 0.8 * 1920 = 1536 px, and the height follows the content.
                layoutParams.width = (int) (Math.max(DisplayUtils.getDisplayDimension(getContext(), true), DisplayUtils.getDisplayDimension(getContext(), false)) * 0.8f);
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            } else {
                // Large landscape screens get a square card, for example 0.7 * 1920 = 1344 px on
                // each side.
                layoutParams.width = (int) (Math.max(DisplayUtils.getDisplayDimension(getContext(), true), DisplayUtils.getDisplayDimension(getContext(), false)) * 0.7f);
                layoutParams.height = layoutParams.width;
            }
        }

    }

    @Override
    public void dismiss() {

        // With a location, the real dismiss waits for the end of the hide animation, and the
        // window stays up while it runs.
        if (location != null) {
            RevealAnimator.animateHide(cardView, location, new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // do nothing
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The qualified super call reaches the parent class's dismiss from inside the
                    // listener instead of re-entering this override and replaying the animation.
                    PrivacyPolicyDialog.super.dismiss();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // do nothing
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    // do nothing
                }
            });

        } else {
            super.dismiss();
        }
    }

    @Override
    protected void onLayoutChanged(boolean isKeyboardOpen) {
        super.onLayoutChanged(isKeyboardOpen);

        // The card size is recalculated on each layout change; the keyboard flag itself is not
        // used here.
        updateCardSize();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are built here, not in the constructor, so cardView, contentLayout and
        // policyContainer stay null until onCreate has run.
        setupViews();
        setContentView(contentLayout);
    }

    @Override
    public void show() {
        super.showDialog();
        // cardView is only assigned in setupViews, so this line depends on onCreate having run
        // during showDialog; the card stays hidden until layout so the reveal starts from an
        // invisible card.
        cardView.setVisibility(View.INVISIBLE);
        AppUtils.runOnLayout(cardView, new AppUtils.LayoutCallback() {
            @Override
            public void onReady() {
                if (location != null) {
                    RevealAnimator.revealFrom(cardView, location, new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            // Visibility switches on at animation start, so the card appears only
                            // as the reveal begins.
                            cardView.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // do nothing
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            // do nothing
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                            // do nothing
                        }
                    });
                } else {
                    // Without a location, the card simply appears once it has been laid out.
                    cardView.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
