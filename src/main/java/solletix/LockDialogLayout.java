/*
 * Builds the lock dialog's entire view tree in code. A full-screen RelativeLayout holds a centered
 * frame, which holds a card. Inside the card is a vertical stack: a title row, an underline, a
 * message and a content area. The content area stacks two panels on top of each other: an options
 * panel and a hint panel that starts hidden. The options panel is an equation row above a row of
 * four circular answer views. The width argument sets the size of the close button and the answer
 * circles, so the caller controls how these scale with the screen.
 */
package solletix;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlebex.sdk.api.general.custom_views.CustomCardView.DorlebexCardView;
import com.dorlebex.sdk.api.ui_views.CloseButtonView;

import app.util2.AppUtils;

/**
 * Builds the lock dialog's view tree in code and records each view's generated id in static
 * fields, which SolleTixDialog uses to find the views. Because the ids are static, each build
 * overwrites the ids from any earlier build.
 */
class LockDialogLayout {

	static int optionsLayoutId;
	/**
	 * Id of the hint panel. SolleTixDialog swaps this panel's visibility with the options panel's,
	 * and a tap on it draws a new problem.
	 */
	static int hintLayoutId;

	static int cardId;
	static int rootId;
	static int iconContainerId;
	static int equationId;
	static int answerOneId;
	static int answerTwoId;
	static int answerThreeId;
	static int answerFourId;
	static int titleId;
	static int messageId;
	static int closeButtonId;
	static int errorTitleId;
	static int errorHintId;

	/**
	 * Returns the outer full-screen RelativeLayout, not the card. Because of that, callers must
	 * look views up by the static ids rather than by position. The width is expected to be the
	 * dialog's pixel width, as computed in SolleTixDialog.onCreate.
	 */
	public static View buildDialogView(Context context, int width) {

		RelativeLayout rootParent = new RelativeLayout(context);
		rootParent.setBackgroundColor(Color.parseColor("#50000000"));
		// The centering rule and WRAP_CONTENT height keep the frame vertically centered.
		// SolleTixDialog later overrides this frame's width in adjustCardWidth.
		RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		rootParams.addRule(RelativeLayout.CENTER_IN_PARENT);

		FrameLayout root = new FrameLayout(context);
		// This frame's id is what SolleTixDialog resizes and reveals, so the id must be set before
		// the dialog looks it up.
		rootId = AppUtils.nextId();
		root.setId(rootId);

		rootParent.addView(root, rootParams);
		FrameLayout cardView = new DorlebexCardView(context);
		cardId = AppUtils.nextId();
		cardView.setId(cardId);
		// The 10dp margin on every side keeps the card's edges inside the frame.
		int cardMargin = AppUtils.dpToPx(context, 10);
		FrameLayout.LayoutParams cardParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		cardParams.setMargins(cardMargin, cardMargin, cardMargin, cardMargin);
		root.addView(cardView, cardParams);

		RelativeLayout relativeLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The inner RelativeLayout fills the card's width, so the close button can align to the
		// card's right edge while the content stack sits beneath it.
		cardView.addView(relativeLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.VERTICAL);

		relativeLayout.addView(linearLayout, relativeParams);
		linearLayout.setGravity(Gravity.CENTER);

		// The close button is a square sized from the dialog width. For example, width 1080 gives
		// 1080 / 17 = 63 px per side, using integer division.
		int buttonWidth = width / 17;
		CloseButtonView closeView = new CloseButtonView(context, buttonWidth, buttonWidth, Color.WHITE);
		closeButtonId = AppUtils.nextId();
		closeView.setId(closeButtonId);

		RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Pins the close button to the top-right corner with 5dp insets. It is added after the
		// content stack, so it draws above it.
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeParams.setMargins(0, AppUtils.dpToPx(context, 5), AppUtils.dpToPx(context, 5), 0);
		relativeLayout.addView(closeView, closeParams);

		LinearLayout titleContainer = new LinearLayout(context);
		titleContainer.setOrientation(LinearLayout.HORIZONTAL);
		titleContainer.setGravity(Gravity.CENTER);

		ImageView headerLogo = new ImageView(context);
		LinearLayout.LayoutParams logoParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleContainer.addView(headerLogo, logoParams);
		TextView titleView = new TextView(context);
		titleId = AppUtils.nextId();
		titleView.setId(titleId);
		titleView.setGravity(Gravity.CENTER_HORIZONTAL);
		// Setting both min and max lines to 2 keeps the title at two lines high whatever text
		// updateTexts puts in. This stops the rows below from shifting between titles.
		titleView.setMaxLines(2);
		titleView.setMinLines(2);
		titleView.setTextColor(Color.WHITE);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21);

		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleParams.setMargins(AppUtils.dpToPx(context, 10), 0, 0, 0);

		titleContainer.addView(titleView, titleParams);
		linearLayout.addView(titleContainer, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		View underline = new View(context);
		underline.setBackgroundColor(Color.parseColor("#86e6fc"));
		// A 1dp-tall full-width divider, inset 5dp on each side, under the title row.
		LinearLayout.LayoutParams underlineParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, AppUtils.dpToPx(context, 1));
		underlineParams.setMargins(AppUtils.dpToPx(context, 5), 0, AppUtils.dpToPx(context, 5), 0);
		linearLayout.addView(underline, underlineParams);

		TextView messageView = new TextView(context);
		messageId = AppUtils.nextId();
		messageView.setId(messageId);
		messageView.setGravity(Gravity.CENTER_HORIZONTAL);
		messageView.setPadding(AppUtils.dpToPx(context, 20), AppUtils.dpToPx(context, 10), AppUtils.dpToPx(context, 20), AppUtils.dpToPx(context, 0));
		messageView.setTextColor(Color.WHITE);
		messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 23);

		linearLayout.addView(messageView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		RelativeLayout iconContainer = new RelativeLayout(context);
		iconContainerId = AppUtils.nextId();
		iconContainer.setId(iconContainerId);
		// MATCH_PARENT here is only a default. SolleTixDialog.initHintViews overwrites this
		// container's width and height from the dialog width.
		LinearLayout.LayoutParams iconContainerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		iconContainerParams.setMargins(AppUtils.dpToPx(context, 15), 0, AppUtils.dpToPx(context, 15), AppUtils.dpToPx(context, 15));
		linearLayout.addView(iconContainer, iconContainerParams);

		LinearLayout optionsContainer = new LinearLayout(context);
		optionsContainer.setOrientation(LinearLayout.VERTICAL);
		optionsContainer.setId(optionsLayoutId);

		LinearLayout equationRow = new LinearLayout(context);
		equationRow.setGravity(Gravity.CENTER);
		equationRow.setOrientation(LinearLayout.HORIZONTAL);

		LinearLayout optionsRow = new LinearLayout(context);
		optionsRow.setOrientation(LinearLayout.HORIZONTAL);

		// The equation row and the options row both have weight 1 inside the vertical container,
		// so each takes half of the content area's height.
		LinearLayout.LayoutParams equationRowParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		equationRowParams.weight = 1;
		optionsContainer.addView(equationRow, equationRowParams);

		LinearLayout.LayoutParams optionsRowParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		optionsRowParams.weight = 1;
		// The 20dp side margins shrink the space the four answer slots share.
		optionsRowParams.setMargins(AppUtils.dpToPx(context, 20), 0, AppUtils.dpToPx(context, 20), 0);
		optionsContainer.addView(optionsRow, optionsRowParams);
		iconContainer.addView(optionsContainer, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		LinearLayout optionContainer1 = new LinearLayout(context);
		optionContainer1.setGravity(Gravity.CENTER);

		LinearLayout optionContainer2 = new LinearLayout(context);
		optionContainer2.setGravity(Gravity.CENTER);

		LinearLayout optionContainer3 = new LinearLayout(context);
		optionContainer3.setGravity(Gravity.CENTER);

		LinearLayout optionContainer4 = new LinearLayout(context);
		optionContainer4.setGravity(Gravity.CENTER);

		// One params object is reused for all four slots. With weight 1 each, every slot gets a
		// quarter of the row's width.
		LinearLayout.LayoutParams answerButtonParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		answerButtonParams.weight = 1;
		optionsRow.addView(optionContainer1, answerButtonParams);
		optionsRow.addView(optionContainer2, answerButtonParams);
		optionsRow.addView(optionContainer3, answerButtonParams);
		optionsRow.addView(optionContainer4, answerButtonParams);

		TextView equationView = new TextView(context);
		equationId = AppUtils.nextId();
		equationView.setId(equationId);
		equationView.setGravity(Gravity.CENTER);
		equationView.setSingleLine(true);
		equationView.setTextColor(Color.WHITE);
		equationView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 44);
		equationRow.addView(equationView);

		// A single white oval drawable is set as the background of all four answer views.
		ShapeDrawable answerCircle = new ShapeDrawable();
		answerCircle.setShape(new OvalShape());
		answerCircle.getPaint().setColor(Color.WHITE);

		// Reusing one params object gives all four circles the same size, margins and centering.
		LinearLayout.LayoutParams circleParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		int circleMargin = AppUtils.dpToPx(context, 10);
		circleParams.setMargins(circleMargin, circleMargin, circleMargin, circleMargin);
		circleParams.gravity = Gravity.CENTER;
		// Forces the circles to be square so the oval draws as a circle. For example, width 1080
		// gives 216 × 216 px, plus 10dp margins on every side.
		circleParams.width = circleParams.height = width / 5;

		TextView answerView1 = new TextView(context);
		answerOneId = AppUtils.nextId();
		answerView1.setId(answerOneId);
		answerView1.setSingleLine(true);
		answerView1.setTextColor(Color.BLACK);
		answerView1.setGravity(Gravity.CENTER);
		answerView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 35);
		// setBackground exists only from Jelly Bean onward. Older releases fall back to the
		// deprecated setBackgroundDrawable.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			answerView1.setBackground(answerCircle);
		} else {
			answerView1.setBackgroundDrawable(answerCircle);
		}
		optionContainer1.addView(answerView1, circleParams);

		TextView answerView2 = new TextView(context);
		answerTwoId = AppUtils.nextId();
		answerView2.setId(answerTwoId);
		answerView2.setSingleLine(true);
		answerView2.setGravity(Gravity.CENTER);
		answerView2.setTextColor(Color.BLACK);
		answerView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 35);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			answerView2.setBackground(answerCircle);
		} else {
			answerView2.setBackgroundDrawable(answerCircle);
		}

		optionContainer2.addView(answerView2, circleParams);

		TextView answerView3 = new TextView(context);
		answerThreeId = AppUtils.nextId();
		answerView3.setId(answerThreeId);
		answerView3.setGravity(Gravity.CENTER);
		answerView3.setSingleLine(true);
		answerView3.setTextColor(Color.BLACK);
		answerView3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 35);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			answerView3.setBackground(answerCircle);
		} else {
			answerView3.setBackgroundDrawable(answerCircle);
		}
		optionContainer3.addView(answerView3, circleParams);

		TextView answerView4 = new TextView(context);
		answerFourId = AppUtils.nextId();
		answerView4.setId(answerFourId);
		answerView4.setGravity(Gravity.CENTER);
		answerView4.setSingleLine(true);
		answerView4.setTextColor(Color.BLACK);
		answerView4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 35);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			answerView4.setBackground(answerCircle);
		} else {
			answerView4.setBackgroundDrawable(answerCircle);
		}
		optionContainer4.addView(answerView4, circleParams);
		// The hint panel shares the content area with the options panel. It is added afterwards,
		// so when both are visible it draws on top.
		RelativeLayout hintContainer = new RelativeLayout(context);
		hintLayoutId = AppUtils.nextId();
		hintContainer.setId(hintLayoutId);
		// The extra top padding pushes the error title down from the content area's top edge.
		hintContainer.setPadding(AppUtils.dpToPx(context,10),AppUtils.dpToPx(context,20), AppUtils.dpToPx(context,10),AppUtils.dpToPx(context, 5));

		TextView errorTitle = new TextView(context);
		errorTitleId = AppUtils.nextId();
		errorTitle.setId(errorTitleId);
		errorTitle.setGravity(Gravity.CENTER);
		errorTitle.setSingleLine(true);
		errorTitle.setTextColor(Color.WHITE);
		errorTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);

		RelativeLayout.LayoutParams errorTitleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The error title is centered horizontally near the top of the hint panel.
		errorTitleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		errorTitleParams.setMargins(AppUtils.dpToPx(context,10),0,AppUtils.dpToPx(context,10),0);
		hintContainer.addView(errorTitle, errorTitleParams);

		TextView errorHint = new TextView(context);
		errorHintId = AppUtils.nextId();
		errorHint.setId(errorHintId);
		errorHint.setGravity(Gravity.CENTER);
		errorHint.setTextColor(Color.WHITE);
		errorHint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
		RelativeLayout.LayoutParams hintParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The retry hint anchors to the bottom-right corner, separate from the centered error
		// title above it.
		hintParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		hintParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		hintParams.setMargins(0, 0, AppUtils.dpToPx(context,10),  0);
		hintContainer.addView(errorHint, hintParams);

		iconContainer.addView(hintContainer,new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// Hidden at build time so the options show first. SolleTixDialog.showWrongAnswer and
		// showUnlockResult make it visible later.
		hintContainer.setVisibility(View.INVISIBLE);
		return rootParent;
	}
}
