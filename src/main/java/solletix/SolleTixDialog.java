/*
 * Shows a math-question gate. Answering correctly either toggles a stored lock flag or, in Google
 * Play mode, only reports success to the caller. onCreate sizes and builds the view tree through
 * LockDialogLayout, then initViews finds the views by their static ids and fills in texts and a
 * fresh addition problem. show() displays the dialog and can play a reveal from an origin point.
 * Tapping an answer runs a reveal animation and then onOptionSelected. That method either reports
 * success and closes, or switches to the hint panel, where a tap draws a new problem.
 */
package solletix;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlebex.sdk.api.general.BaseDialog;
import com.dorlebex.sdk.api.general.custom_views.CustomCardView.DorlebexCardView;

import java.util.Random;

import app.ads.ContentState;
import app.ads.ContentStateWithConfig;
import app.animation.RevealAnimator;
import app.events.Analytics;
import app.assets.LocalStrings;
import org.greenrobot.eventbus.EventBus;
import app.util2.AnimationUtils;
import app.util2.AppUtils;
import app.util2.DisplayUtils;
import app.util2.Logger;
import app.util2.PrefsStore;
import app.util2.ToastHelper;
import widget.WidgetType;

public class SolleTixDialog extends BaseDialog {

	private final String tag = SolleTixDialog.class.getSimpleName();

	private TextView titleText;
	private TextView messageText;

	private TextView equationText;

	private TextView errorTitle;
	private TextView errorHint;

	/**
	 * Index, from 0 to 3, of the answer slot that holds the true sum. generateProblem sets it
	 * again for each new problem.
	 */
	private int correctOption;
	private final int optionCount = 4;

	private TextView answerOne;
	private TextView answerTwo;
	private TextView answerThree;
	private TextView answerFour;

	private LinearLayout answerLayout;

	private RelativeLayout iconContainer;

	/**
	 * A snapshot of the stored preference taken in updateTexts. onOptionSelected reads it to pick
	 * which way to toggle, and to choose the toast.
	 */
	private boolean lockActive;
	private int wrongAttempts;

	private Random random = new Random();
	private Handler handler;

	private View rootView;

	/**
	 * Set after a correct answer so that closeDialog does not also report false. A tap on the hint
	 * panel clears it.
	 */
	private boolean answered;

	private LockResultListener resultListener;

	private View hintContainer;
	private View cardContainer;

	/**
	 * Pixel point the card's reveal animation starts from. When null, the card simply appears.
	 */
	private int[] revealOrigin;

	private int dialogWidth;

	private boolean googlePlayGate;

	private static final int accentColor = Color.parseColor("#0fcaf7");

	public SolleTixDialog(Context context, boolean googlePlayGate, int[] revealOrigin) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.revealOrigin = revealOrigin;
		this.googlePlayGate = googlePlayGate;
	}

	@Override
	public void dismissDialog() {
		try {
			ContentStateWithConfig dialogClose = new ContentStateWithConfig(ContentState.SdkEvent.PARENTAL_DIALOG_CLOSE,
					WidgetType.WIDGET_TYPE_INTERSTITIAL);
			EventBus.getDefault().post(dialogClose);
		} catch (Exception e) {
			Logger.logErrorTag(tag, "Error when trying to send parental dialog close message: " + e.getMessage());
		}
		super.dismissDialog();
	}

	private void adjustCardWidth() {
		// This is the frame around the card, not the card itself. show() later reveals this same
		// view.
		cardContainer = rootView.findViewById(LockDialogLayout.rootId);
		// The width rule matches onCreate's dialogWidth: the shorter display dimension, scaled to
		// 80% on large screens. For example, 1600 becomes 1280.
		if (!DisplayUtils.isLargeScreen(getContext())) {
			cardContainer.getLayoutParams().width =
					Math.min(DisplayUtils.getDisplayDimension(getContext(), true), DisplayUtils.getDisplayDimension(getContext(), false));
		} else {
			cardContainer.getLayoutParams().width =
					(int) (0.8f * (Math.min(DisplayUtils.getDisplayDimension(getContext(), true), DisplayUtils.getDisplayDimension(getContext(), false))));
		}
	}

	private void bindCloseButton() {
		View closeButton = rootView.findViewById(LockDialogLayout.closeButtonId);

		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// closeDialog runs only when the press animation ends. The cancel and repeat
				// callbacks do nothing.
				AnimationUtils.playPressAnimation(v, new Animator.AnimatorListener() {
					@Override
					public void onAnimationStart(Animator animation) {

					}

					@Override
					public void onAnimationEnd(Animator animation) {
						closeDialog();
					}

					@Override
					public void onAnimationCancel(Animator animation) {

					}

					@Override
					public void onAnimationRepeat(Animator animation) {

					}

				});

			}
		});
	}

	@SuppressLint("NewApi")
	private void initHintViews() {
		// Silences the click sound for the hint panel, which acts as a retry button.
		hintContainer = rootView.findViewById(LockDialogLayout.hintLayoutId);
		hintContainer.setSoundEffectsEnabled(false);
		hintContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Drawing a new problem along with the texts means a retry never shows the same
				// equation again.
				updateTexts();
				if (answered) {
					answered = false;
				}
				showOptions();
			}
		});

		errorTitle = (TextView) rootView.findViewById(LockDialogLayout.errorTitleId);

		errorHint = (TextView) rootView.findViewById(LockDialogLayout.errorHintId);

		iconContainer = (RelativeLayout) rootView.findViewById(LockDialogLayout.iconContainerId);

		iconContainer.getLayoutParams().width = dialogWidth;
		// The division happens in integers before the float multiply. For example, dialogWidth
		// 1080 gives 1080 / 4 = 270, then 270 × 1.85 = 499.5, cast down to 499 px.
		iconContainer.getLayoutParams().height = (int) (dialogWidth / optionCount * 1.85f);
	}

	private void initMessageView() {
		messageText = (TextView) rootView.findViewById(LockDialogLayout.messageId);
	}

	@SuppressLint("NewApi")
	private void initOptionViews() {
		answerLayout = (LinearLayout) rootView.findViewById(LockDialogLayout.optionsLayoutId);

		equationText = (TextView) rootView.findViewById(LockDialogLayout.equationId);

		answerOne = (TextView) rootView.findViewById(LockDialogLayout.answerOneId);
		answerOne.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The answer is judged only after the reveal animation completes, not when the tap
				// happens.
				RevealAnimator.reveal(v, new RevealAnimator.RevealCallback() {
					@Override
					public void onRevealed() {
						onOptionSelected(0);
					}
				});

			}
		});

		answerTwo = (TextView) rootView.findViewById(LockDialogLayout.answerTwoId);
		answerTwo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				RevealAnimator.reveal(v, new RevealAnimator.RevealCallback() {
					@Override
					public void onRevealed() {
						onOptionSelected(1);
					}
				});

			}
		});

		answerThree = (TextView) rootView.findViewById(LockDialogLayout.answerThreeId);
		answerThree.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				RevealAnimator.reveal(v, new RevealAnimator.RevealCallback() {
					@Override
					public void onRevealed() {
						onOptionSelected(2);
					}
				});
			}
		});

		answerFour = (TextView) rootView.findViewById(LockDialogLayout.answerFourId);
		answerFour.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				RevealAnimator.reveal(v, new RevealAnimator.RevealCallback() {
					@Override
					public void onRevealed() {
						onOptionSelected(3);
					}
				});
			}
		});

	}

	private void initTitleView() {
		titleText = (TextView) rootView.findViewById(LockDialogLayout.titleId);
	}

	public static boolean isLockEnabled(Context context) {
		// This is true whenever the key exists, whatever value is stored. Compare
		// hasLockPreference, which reads the value itself.
		return PrefsStore.hasKey(context, "PARENTAL_LOCK_ACTIVE_KEY_BOOLEAN");
	}

	public static boolean hasLockPreference(Context context) {
		return PrefsStore.getBoolean(context, "PARENTAL_LOCK_ACTIVE_KEY_BOOLEAN");
	}

	private void updateTexts() {
		try {
			// The flag is re-read on every refresh, so the toggle direction follows the stored
			// value.
			lockActive = hasLockPreference(getContext());

			// In Google Play mode the lock state is ignored for both the title and the message.
			if (googlePlayGate) {
				titleText.setText(LocalStrings.getString(getContext(), "solleTixDialogTitleForGooglePlay"));
			} else {
				if (lockActive) {
					titleText.setText(LocalStrings.getString(getContext(), "solleTixDialogTitleDeActivate"));
				} else {
					titleText.setText(LocalStrings.getString(getContext(), "solleTixDialogTitleActivate"));
				}
			}

			if (googlePlayGate) {
				messageText.setText(LocalStrings.getString(getContext(), "solleTixDialogMessageGooglePlayGateNew"));
			} else {
				if (lockActive) {
					messageText.setText(LocalStrings.getString(getContext(), "solleTixDialogMessageSolleTixDeactivationNew"));
				} else {
					messageText.setText(LocalStrings.getString(getContext(), "solleTixDialogMessageSolleTixActivationNew"));
				}
			}

		} catch (Exception e) {
			Logger.logErrorTag(tag, "Error when trying to prepareDialog: " + e.getMessage());
		}

		// This runs even if setting the texts threw, so the answer views always get a problem.
		generateProblem();

	}

	public static void setLockActive(Context context, boolean active) {
		PrefsStore.putBoolean(context, "PARENTAL_LOCK_ACTIVE_KEY_BOOLEAN", active);
	}

	public static interface LockActionListener {
		public void onUnlock(boolean isItUnlocked);

		public void onDismiss();
	}

	public static SolleTixDialog createAndShow(Context context, boolean googlePlayGate, float widthPercent, float heightPercent, final
	LockActionListener listener) {
		// The two fractions scale the two display dimensions into the reveal origin. For example,
		// 0.5 × 1080 gives 540.
		final SolleTixDialog dialog = new SolleTixDialog(context, googlePlayGate, new int[]{(int) (widthPercent *
				DisplayUtils.getDisplayDimension(context, true)), (int) (heightPercent * DisplayUtils.getDisplayDimension(context, false))});
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				listener.onDismiss();

			}
		});

		// Adapts the internal result callback to the caller's onUnlock.
		dialog.setResultListener(new LockResultListener() {

			@Override
			public void onResult(boolean isLockToggled) {
				listener.onUnlock(isLockToggled);

			}
		});

		dialog.show();
		return dialog;
	}

	public static interface LockResultListener {
		public void onResult(boolean isLockToggled);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// dialogWidth must be set before the view tree is built, because it sizes the close
		// button, the answer circles and the content area.
		dialogWidth = Math.min(DisplayUtils.getDisplayDimension(getContext(), true), DisplayUtils.getDisplayDimension(getContext(), false));
		if (DisplayUtils.isLargeScreen(getContext())) {
			dialogWidth = (int) (dialogWidth * 0.8f);
		}

		rootView = LockDialogLayout.buildDialogView(getContext(), dialogWidth);

		setContentView(rootView);
		// initViews looks views up by id, so it must run after setContentView.
		initViews();

	}

	protected void onStart() {
		super.onStart();
	}

	public void show() {
		super.showDialog();
		// Logs the current wrongAttempts count with the show event.
		Analytics.getInstance(getContext()).logEventWithIntField(getContext(), null, null, Analytics.TYPE_PARENTAL_LOCK, "Parental Lock", "Dialog Show", null,
				wrongAttempts);
		cardContainer.setVisibility(View.VISIBLE);

		// The reveal waits for layout so that the card's size is known before the animation
		// starts.
		AppUtils.runOnLayout(cardContainer, new AppUtils.LayoutCallback() {
			@Override
			public void onReady() {
				if (revealOrigin != null) {
					RevealAnimator.revealFrom(cardContainer, revealOrigin, new Animator.AnimatorListener() {
						@Override
						public void onAnimationStart(Animator animation) {
							cardContainer.setVisibility(View.VISIBLE);
						}

						@Override
						public void onAnimationEnd(Animator animation) {
						}

						@Override
						public void onAnimationCancel(Animator animation) {

						}

						@Override
						public void onAnimationRepeat(Animator animation) {

						}
					});
				} else {
					cardContainer.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * handler is created in initViews, so this must not be called before onCreate. An explicit
	 * close reports false to the result listener, unless it follows a correct answer.
	 */
	public void closeDialog() {
		// Passing null removes every pending callback and message on this handler.
		handler.removeCallbacksAndMessages(null);
		// A correct answer sets answered first, so only a close without one reports false.
		if (resultListener != null && !answered) {
			resultListener.onResult(false);
		}

		Analytics.getInstance(context).logEventWithIntField(context, null, null, Analytics.TYPE_PARENTAL_LOCK, "Parental Lock", "Dialog Dismiss", null, wrongAttempts);
		dismissDialog();
	}

	private void showOptions() {
		hintContainer.setVisibility(View.INVISIBLE);
		answerLayout.setVisibility(View.VISIBLE);
	}

	private void showWrongAnswer() {
		// The count goes up before logging, so the first miss is logged as 1.
		wrongAttempts++;
		Analytics.getInstance(getContext()).logEventWithIntField(getContext(), null, null, Analytics.TYPE_PARENTAL_LOCK, "Parental Lock", "Incorrect Password",
				null, wrongAttempts);
		String retryText = LocalStrings.getString(getContext(), "solleTixDialogWrongSelectionTryAgain");

		String wrongText = LocalStrings.getString(getContext(), "solleTixDialogWrongSelection");

		Spannable wrongSpannable = new SpannableString(wrongText);
		final Spannable retrySpannable = new SpannableString(retryText);

		// Bolds the whole retry text. The wrong-selection title stays plain.
		retrySpannable.setSpan(new StyleSpan(Typeface.BOLD), 0, retrySpannable.length(), 0);

		errorTitle.setText(wrongSpannable);
		errorHint.setText(retrySpannable);
		hintContainer.setVisibility(View.VISIBLE);
		answerLayout.setVisibility(View.INVISIBLE);
	}

	private void showUnlockResult(boolean isDeactivated) {
		// The argument is the lock state from before the toggle. True means the lock was on and is
		// now off, so the deactivated message is shown.
		if (isDeactivated) {
			closeDialog();
			ToastHelper.getInstance(getContext()).show(
					LocalStrings.getString(getContext(), "solleTixDialogLockDeactivatedTitle"), Toast.LENGTH_LONG);

		} else {
			closeDialog();
			ToastHelper.getInstance(getContext()).show(
					LocalStrings.getString(getContext(), "solleTixDialogLockActivatedTitle"), Toast.LENGTH_LONG);
		}

		// These visibility changes run after closeDialog has already started dismissing the
		// dialog.
		hintContainer.setVisibility(View.VISIBLE);
		iconContainer.setVisibility(View.INVISIBLE);
	}

	private void onOptionSelected(int position) {

		try {
			// Any exception in either branch is caught and logged, so a failing listener or
			// preference write does not escape the click handler.
			if (position == correctOption) {
				answered = true;
				if (googlePlayGate) {
					// answered is already true, so this close does not report false. The success
					// report comes in the block below.
					closeDialog();
				} else {

					// Writes the opposite of the snapshot taken in updateTexts.
					if (lockActive) {
						setLockActive(getContext(), false);
					} else {
						setLockActive(getContext(), true);
					}

					// Outside Google Play mode the result listener hears true here, once.
					showUnlockResult(lockActive);

					if (resultListener != null) {
						resultListener.onResult(true);
						Analytics.getInstance(getContext()).logEventWithIntField(getContext(), null, null, Analytics.TYPE_PARENTAL_LOCK, "Parental Lock",
								"Correct Password", null, wrongAttempts);
					}
				}

				// Google Play mode reports true and logs the success here, after closeDialog.
				if (googlePlayGate && resultListener != null) {
					resultListener.onResult(true);
					Analytics.getInstance(getContext()).logEventWithIntField(getContext(), null, null, Analytics.TYPE_PARENTAL_LOCK, "Parental Lock",
							"Correct Password", null, wrongAttempts);
				}
			} else {
				showWrongAnswer();
			}

		} catch (Exception e) {
			Logger.logErrorTag(tag, "Error when trying to handle lock icon click: " + e.getMessage());
		}
	}

	private void generateProblem() {
		// One flag per possible wrong value, 0 to 18, so no value is used twice. The 20 slots
		// leave one unused.
		int array[] = new int[20];
		int result[] = new int[optionCount];

		// Each operand is 0 to 8, so the sum ranges from 0 to 16.
		int first = random.nextInt(9);
		int second = random.nextInt(9);

		// Picks a random slot for the correct answer among the four.
		correctOption = random.nextInt(optionCount);

		result[correctOption] = first + second;

		// Wrong answers are distinct from each other and from the correct sum
		for (int i = 0; i < result.length; i++) {

			if (i != correctOption) {
				while (true) {
					result[i] = random.nextInt(19);
					// Keeps drawing until the value is neither already taken nor equal to the sum.
					// For example, with 3 + 5 in slot 2, the other three slots draw from 0 to 18,
					// skipping 8 and earlier picks.
					if (array[result[i]] == 0 && result[i] != result[correctOption]) {
						break;
					}
				}
				array[result[i]] = 1;
			}
		}

		equationText.setText(first + " + " + second + " = ?");

		// Slot i goes to the i-th answer view, matching the indexes that the click handlers pass
		// to onOptionSelected.
		for (int i = 0; i < optionCount; i++) {
			switch (i) {
				case 0:
					answerOne.setText("" + result[0]);
					break;
				case 1:
					answerTwo.setText("" + result[1]);
					break;
				case 2:
					answerThree.setText("" + result[2]);
					break;
				case 3:
					answerFour.setText("" + result[3]);
					break;

				default:
					break;
			}

		}

	}

	private void initViews() {
		// Created first so that closeDialog always has a handler once onCreate has run.
		handler = new Handler();
		styleCard();
		initTitleView();
		// This sets cardContainer, which show() needs.
		adjustCardWidth();
		bindCloseButton();
		initOptionViews();
		initMessageView();
		initHintViews();
		// Must come after the title, message and option views are found, because it writes to all
		// of them.
		updateTexts();
		wrongAttempts = 0;

	}

	private void styleCard() {
		// The cast relies on the card view from LockDialogLayout being a DorlebexCardView.
		DorlebexCardView cardView = (DorlebexCardView) rootView.findViewById(LockDialogLayout.cardId);
		cardView.setRadius(AppUtils.dpToPx(getContext(), 4));
		cardView.setCardBackgroundColor(accentColor);

	}

	/**
	 * Can be replaced at any time. A null listener skips the result callbacks and the
	 * correct-answer analytics event.
	 */
	public void setResultListener(LockResultListener listener) {
		resultListener = listener;
	}
}
