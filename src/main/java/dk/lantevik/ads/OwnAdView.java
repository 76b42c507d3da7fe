/*
 * Draws the self-promotion banner: an image on the left and bold white text beside it, in a layout
 * whose height is fixed at 48 dp. The constructor builds both children, onSizeChanged paints a
 * background bitmap sized to the view, and onTouchEvent opens the market URL read from resources
 * when a tap is released while the view is attached to a window. AdController reads adHeight to
 * size its container.
 */
package dk.lantevik.ads;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mklife.fly.R;

import app.core.AppGlobals;
import app.core.BitmapUtil;

/**
 * Custom own ad view.
 * 
 */
public class OwnAdView extends RelativeLayout {
	private static final Typeface boldTypeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);

	private final Context context;
	private String marketUrl;

	/**
	 * 48 dp in pixels, truncated; e.g. density 1.5 gives 72.
	 */
	public final int adHeight;

	/**
	 * Tracked by the attach and detach callbacks so touches are ignored while detached.
	 */
	private boolean attached;

	/**
	 * Constructs our own ad view.
	 * 
	 * @param context used for device metrics, drawable lookup
	 */
	public OwnAdView(Context context) {
		this(context, null, 0);
	}

	public OwnAdView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public OwnAdView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		float density = context.getResources().getDisplayMetrics().density;
		adHeight = (int) (48 * density);

		setFocusable(true);
		setClickable(true);

		BitmapFactory.Options opt = new BitmapFactory.Options();

		Bitmap bitmap = BitmapUtil.decodeResource(context.getResources(), R.drawable.own_ad_image, opt);
		// Equal margins center the bitmap vertically; e.g. a 64 px image in a 96 px ad gets 16 px
		// on every side.
		int buffer = (adHeight - bitmap.getHeight()) / 2;
		ImageView image = new ImageView(context);
		image.setImageBitmap(bitmap);
		RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
		imageLayoutParams.setMargins(buffer, buffer, buffer, buffer);
		image.setLayoutParams(imageLayoutParams);
		// The id lets the text view be placed RIGHT_OF the image.
		image.setId(18989);
		image.setVisibility(VISIBLE);
		addView(image);

		TextView textView = new TextView(context);
		String adText = AppGlobals.resources.getString(R.string.ad_text);
		marketUrl = AppGlobals.resources.getString(R.string.market_url_to_own_ad);
		textView.setText(adText);
		textView.setTypeface(boldTypeface);
		textView.setTextColor(Color.WHITE);
		textView.setTextSize(13f);
		textView.setId(28989);
		LayoutParams textLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		if (bitmap != null) {
			textLayoutParams.addRule(RelativeLayout.RIGHT_OF, image.getId());
		}
		// The text uses the same vertical margin so it starts level with the image.
		textLayoutParams.setMargins(0, buffer, 0, buffer);
		textLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		textLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		textView.setLayoutParams(textLayoutParams);
		addView(textView);

		textView.setVisibility(VISIBLE);

		this.context = context;
		this.attached = false;
		setFocusable(true);
		setClickable(true);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = getMeasuredWidth();
		// Keeps the measured width but always reports adHeight as the height, whatever the parent
		// allows.
		setMeasuredDimension(width, adHeight);
	}

	@Override
	protected void onAttachedToWindow() {
		attached = true;
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		attached = false;
		super.onDetachedFromWindow();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!attached) {
			// Returning false leaves the event to other handlers.
			return false;
		}
		// Only the release of a tap starts the market intent, so one tap launches it once.
		if (event.getAction() != MotionEvent.ACTION_UP) {
			// Returning true for the down and move events keeps the gesture coming here so the
			// release arrives.
			return true;
		}
		Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl));
		// Needed for startActivity when the context is not an Activity.
		myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(myIntent);
		} catch (Exception e) {
			Log.e("Brightfield", "Could not open browser on ad click to " + marketUrl, e);
		}
		return true;
	}

	/**
	 * Framework call
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The background is rebuilt only when both sides are non-zero.
		if (w != 0 && h != 0) {
			Rect boundsRect = new Rect(0, 0, w, h);
			Bitmap bitmap = BitmapUtil.createBitmap(boundsRect.width(), boundsRect.height(), Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(bitmap);

			Paint textPaint = new Paint();
			textPaint.setColor(Color.WHITE);
			textPaint.setAntiAlias(true);

			// White base fill, which shows through the half-transparent top of the gradient.
			canvas.drawRect(boundsRect, textPaint);

			int[] colors = new int[] { Color.argb(127, Color.red(Color.BLACK), Color.green(Color.BLACK), Color.blue(Color.BLACK)), Color.BLACK };
			GradientDrawable grad = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);

			// The gradient covers the top 43.75%; e.g. h=96 gives lineY 42, with solid black
			// below.
			int lineY = (int) (boundsRect.height() * 0.4375) + boundsRect.top;

			grad.setBounds(boundsRect.left, boundsRect.top, boundsRect.right, lineY);
			grad.draw(canvas);

			Rect bottomRect = new Rect(boundsRect.left, lineY, boundsRect.right, boundsRect.bottom);
			Paint p = new Paint();
			p.setColor(Color.BLACK);
			canvas.drawRect(bottomRect, p);

			setBackgroundDrawable(new BitmapDrawable(bitmap));
		}
		System.gc();
	}

	public final int getAdHeight() {
		return adHeight;
	}
}
