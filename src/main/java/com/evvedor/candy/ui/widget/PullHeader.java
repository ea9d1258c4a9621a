/*
 * Header for pull-down refresh. setState switches between an arrow and a progress bar and picks
 * the message, which dispatchDraw paints itself with textPaint after the children draw. The arrow
 * flips by 180 degrees on entering state 1 and flips back when state 1 returns to 0. Setting the
 * current state again does nothing. In edit mode, none of the views, paints or animations are set
 * up.
 */
package com.evvedor.candy.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvedor.candy.R;

public class PullHeader extends RelativeLayout implements PullStateView {
	private TextView titleText;
	private Animation rotateUpAnimation, rotateDownAnimation;
	private String stateMessage;
	private ImageView arrowImage;
	private ProgressBar progressBar;
	private int state = 0;
	private final int flipAngle = 180;
	private TextPaint textPaint = new TextPaint();

	public PullHeader(Context context) {
		this(context, null);
	}

	public PullHeader(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PullHeader(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.initView(context, attrs, defStyle);
	}

	private void initView(Context context, AttributeSet attrs, int defStyle) {
		inflate(context, R.layout.cu_header_content, this);
		if (!isInEditMode()) {
			// The padding divides by density: 15 at density 3 gives (int)(5 + 0.5) = 5 px.
			int padding = (int) (15.0f / context.getResources().getDisplayMetrics().density + 0.5f);
			this.setPadding(0, padding, 0, padding);

			int[] attrsArray = new int[]{R.attr.cuArrowImageTint};
			// R.style.Theme is the fallback when neither attrs nor defStyle set the arrow
			// drawable.
			TypedArray ta = context.obtainStyledAttributes(attrs, attrsArray, defStyle, R.style.Theme);
			Drawable arrowDrawable = ta.getDrawable(0);
			ta.recycle();

			stateMessage = getResources().getString(R.string.cu_refresh_init);
			arrowImage = (ImageView) findViewById(R.id.refresh_arrow);
			titleText = (TextView) findViewById(R.id.refresh_title);
			progressBar = (ProgressBar) findViewById(R.id.refresh_progress_bar);
			arrowImage.setImageDrawable(arrowDrawable);
			// The message is drawn at the title's text size, in black, centred on x.
			textPaint.setTextSize(titleText.getTextSize());
			textPaint.setColor(Color.BLACK);
			textPaint.setTextAlign(Paint.Align.CENTER);
			textPaint.setAntiAlias(true);

			rotateUpAnimation = new RotateAnimation(
					0f, -flipAngle,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			rotateUpAnimation.setDuration(180);
			// setFillAfter keeps the arrow at its end angle once the animation stops.
			rotateUpAnimation.setFillAfter(true);

			rotateDownAnimation = new RotateAnimation(
					-flipAngle, 0f,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			rotateDownAnimation.setDuration(180);
			rotateDownAnimation.setFillAfter(true);
		}
	}

	@Override
	public void onPullDistance(int distance) {
	}

	protected void dispatchDraw(Canvas canvas) {
		if (state == 2) {
		}
		super.dispatchDraw(canvas);
		if (!isInEditMode()) {
			Paint.FontMetrics fm = this.textPaint.getFontMetrics();
			float fontHeight = fm.bottom - fm.top;
			// Centers the text baseline vertically. With height 100, top -20 and bottom 5:
			// fontHeight = 25, y = 100 - 37.5 - 5 = 57.5.
			float y = this.getHeight() - (this.getHeight() - fontHeight) / 2 - fm.bottom;
			// x is the centre plus the arrow's width, so the centred message is shifted right by
			// that width.
			int x = this.getWidth() / 2 + this.arrowImage.getMeasuredWidth();
			canvas.drawText(stateMessage, x, y, this.textPaint);
		}
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	@Override
	public void setState(int state) {
		// Repeated calls with the same state leave views and animations untouched, so a drag that
		// keeps reporting state 1 does not restart the flip.
		if (state != this.state) {
			if (state == 2) {
				arrowImage.clearAnimation();
				arrowImage.setVisibility(GONE);
				progressBar.setVisibility(VISIBLE);
			} else if(state==5){
				arrowImage.setVisibility(GONE);
				progressBar.setVisibility(GONE);
			} else {
				arrowImage.setVisibility(VISIBLE);
				progressBar.setVisibility(GONE);
			}
			switch (state) {
				case 0:
					// Only a return from state 1 plays the flip back; from state 2 the arrow just
					// loses its animation.
					if (this.state == 1) {
						arrowImage.startAnimation(rotateDownAnimation);
					} else if (this.state == 2) {
						arrowImage.clearAnimation();
					}
					stateMessage = getResources().getString(R.string.cu_refresh_init);
					break;
				case 2:
					stateMessage = getResources().getString(R.string.cu_refresh_loading);
					break;
				case 1:
					if (this.state != 1) {
						arrowImage.clearAnimation();
						arrowImage.startAnimation(rotateUpAnimation);
						stateMessage = getResources().getString(R.string.cu_refresh_release);
					}
					break;
				case 5:
					stateMessage = getResources().getString(R.string.cu_refresh_success);
					break;
			}

			// Stored last so the switch above can compare against the previous state.
			this.state = state;
		}
	}
}
