/*
 * Main activity of the game. onCreate fills AppGlobals from resources, sets up preferences and
 * keys, inflates the main view, creates the GL surface and main controller, then hands the slower
 * start-up to LoadingPoller. Until EnableGameTask sets gameStarted, focus, result and input
 * callbacks fall back to default handling and the controller is not paused or started. After that,
 * key, trackball and touch input goes to the shared GameState input objects while the surface runs
 * unpaused, and otherwise to the controller. Dialogs are built by numeric id, ids from 100 map to
 * help pages, and the options menu offers messages, release notes, a sound toggle and a debug
 * pause.
 */
package com.valdatro.slideandfly;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.Geocoder;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.mklife.fly.R;

import app.core.AndroidUtil;
import app.core.AppGlobals;
import app.core.DebugFlags;
import app.core.DisplayMetricsManager;
import app.core.ExpiredDialogs;
import app.core.ExtraDialogs;
import app.core.GameState;
import app.core.GlSurfaceController;
import app.core.HashUtil;
import app.core.HelpDialog;
import app.core.LocationInfo;
import app.core.MainController;
import app.core.MessageOfTheDayDialog;
import app.core.MusicPlayer;
import app.core.OnlinePropertyManager;
import app.core.PrefsStore;
import app.core.ReleaseNoteDialog;
import app.core.SoundEffects;

import dk.lantevik.gui.help.HelpInlineSlide;
import dk.lantevik.gui.help.HelpPage;
import dk.lantevik.highscore.HighscorePrefs;
import dk.lantevik.highscore.KeyDerivation;
import dk.lantevik.opengl.GlRenderer;
import dk.lantevik.trace.TraceLogger;
import dk.lantevik.views.GameActivity;

import java.util.Locale;

public class SlideAndFlyActivity extends GameActivity {

    /**
     * Asset path of the number font; it is public, static and not final, but loadTypeface caches
     * the result, so a change only takes effect before the first getTypeface call.
     */
    public static String numberFontFile = "blkchcry_modified_numbers.ttf";

	/** holds the view that is all of our game */
	public View mainView;
	/** handles the game logic and views */
	public MainController gameController;
	
	/** handles the opengl surface */
	public GlSurfaceController surfaceController;
	
	/** true once loading has finished and the game is running */
	boolean gameStarted = false;

	/**
	 * Null until the first getTypeface call, then reused by every later call; onCreate makes that
	 * first call when applying the font to the main view.
	 */
	private Typeface typeface;
	
	private Typeface loadTypeface() {
		if (typeface == null) {
			typeface = Typeface.createFromAsset(getAssets(), numberFontFile);
		}
		return typeface;
	}

	@Override
	public final Typeface getTypeface() {
		return loadTypeface();
	}
	
	/**
	 * Keeps the low-memory dialog (5) to one showing per activity instance, while textures are
	 * still released on every low-memory call.
	 */
	private boolean lowMemoryDialogShown = false;

	/**
	 * Called when the activity is first created.
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        GameState.clearCachedObjects();

        // Stays false until EnableGameTask sets it once loading and the intro are done; the input,
        // focus, result and pause/resume handlers all test it.
        gameStarted = false;
        
        DisplayMetricsManager.init(getWindowManager().getDefaultDisplay());
        
		AppGlobals.resources = getBaseContext().getResources();
		// A negative resource value marks a debuggable build and its magnitude is the real code;
		// e.g. -42 gives debuggable true and versionCode 42, while 0 stays 0 with debuggable
		// false.
		int versionCode = AppGlobals.resources.getInteger(R.integer.versionCode);
		boolean debuggable = versionCode < 0;		
		if (versionCode <= 0) {
		    versionCode = - versionCode;
		}

		AppGlobals.versionCode = versionCode; 
		AppGlobals.debuggable = debuggable;
		
		// Each assignment stores the resource value in AppGlobals and passes that same value on to
		// ensureInitialised.
		AppGlobals.ensureInitialised(AppGlobals.versionType = AppGlobals.resources.getString(R.string.versionType));
		AppGlobals.ensureInitialised(
		    AppGlobals.versionName = AppGlobals.resources.getString(R.string.version));
		AppGlobals.ensureInitialised(
		    AppGlobals.fullVersion = Boolean.parseBoolean(
	            AppGlobals.resources.getString(R.string.fullVersion)));
		AppGlobals.ensureInitialised(
		    AppGlobals.onlinePropertiesPath = 
                AppGlobals.resources.getString(R.string.onlinePropertyFileName));

		AppGlobals.ensureInitialised(
		    AppGlobals.defaultTextSize = 
		        AppGlobals.resources.getDimension(R.dimen.defaultTextSize));
		AppGlobals.ensureInitialised(
		    AppGlobals.mediumSmallTextSize = 
		        AppGlobals.resources.getDimension(R.dimen.mediumSmallTextSize));
		AppGlobals.ensureInitialised(
		    AppGlobals.smallTextSize = 
		        AppGlobals.resources.getDimension(R.dimen.smallTextSize));
		AppGlobals.ensureInitialised(
		    AppGlobals.rankNames = AppGlobals.resources.getStringArray(R.array.ranks));

		AppGlobals.brownishWhite = AppGlobals.resources.getColor(R.color.brownishwhite);
		
		// Preferences get the application context here, before anything in the activity reads
		// PrefsStore, such as onPrepareOptionsMenu.
		PrefsStore.setContext(getBaseContext().getApplicationContext());
		HighscorePrefs.initPrefs(getBaseContext().getApplicationContext());
		KeyDerivation.init();
		HashUtil.computeKeyHash();

        
		// Makes the hardware volume keys adjust the music stream while this activity is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// The raw resource is read again, so tracing starts only for a positive code; negative
		// (debug) and zero codes skip it.
		if (getResources().getInteger(R.integer.versionCode) > 0) {
			TraceLogger.init(this);
		}	

		mainView = View.inflate(this, R.layout.mainview, null);
		// The number font is applied recursively through the inflated tree before it becomes the
		// content view.
		AndroidUtil.setFontRecursive((ViewGroup) mainView, getTypeface());
		setContentView(mainView);

		// The surface stub is found through the activity, which only works after
		// setContentView(mainView) above; createSurface then needs the controller built on the
		// next line.
		surfaceController = new GlSurfaceController(this,(ViewStub) findViewById(R.id.surface));
		gameController = new MainController(getBaseContext(), mainView, this, surfaceController);
		surfaceController.createSurface(gameController, new SlideAndFlyListener(this));
		
		// onCreate returns without the slow start-up so the loading image can be drawn;
		// LoadingPoller does the rest once it sees the drawn image.
		mainView.postDelayed(new LoadingPoller(this), 50);
		
		// Location info is set up here with the activity as context; LoadingPoller sets it up
		// again later with the application context.
		LocationInfo.init(
		    (LocationManager)getSystemService(LOCATION_SERVICE), 
		    new Geocoder(this, Locale.ENGLISH), 
            this);
    }
    
	public final void showHelpDialog(HelpPage helpPage) {
        // Help dialogs use ids from 100 upward, and onCreateDialog maps them back with values()[i
        // - 100]; e.g. the HelpPage with ordinal 2 opens dialog 102.
        final int dialogNumber = 100 + helpPage.ordinal();
        showDialog(dialogNumber);
	}
	
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		
		// Item ids are matched in onPrepareOptionsMenu and onOptionsItemSelected: 1 message of the
		// day, 2 release notes, 3 sound toggle whose empty title is set each time the menu opens,
		// and 6 the pause toggle, added only for debuggable builds.
		menu.add(0, 1, 0, R.string.menu_message);
		menu.add(0, 2, 0, R.string.menu_releasenote);
		menu.add(0, 3, 0, "");
		if (AppGlobals.debuggable) {
		    menu.add(0, 6, 0, "togglePause");
		}
		
		return true;
	}
    
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        
        boolean messageVisible = false;
        
        OnlinePropertyManager onlineProps = OnlinePropertyManager.getInstance();
        // The message item is visible only when online properties exist and the message number is
        // zero or more; a negative number hides it.
        if (onlineProps != null && onlineProps.getMessageNumber() >= 0) {
            messageVisible = true;
        }
        menu.findItem(1).setVisible(messageVisible);
    
        // sound toggle title follows the current setting
        final int menuId = PrefsStore.getBooleanByRes(R.string.prefKeySoundOn) ? 
            R.string.menu_sound_effects_disable : R.string.menu_sound_effects_enable;
        menu.findItem(3).setTitle(menuId);
        
        return super.onPrepareOptionsMenu(menu);
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		int itemId = item.getItemId();
		
		// Ids of 1000 and up store the item title as the number font name, ids 100 to 999 as the
		// font name; neither returns early, so both also reach super, as do small ids not matched
		// below.
		if (itemId >= 1000) {
            PrefsStore.putString("NumberFontName", item.getTitle().toString());                
		}
		else if (itemId >= 100) {
            PrefsStore.putString("FontName", item.getTitle().toString());                
        }
        else {
            switch (itemId) {
            case 1:
                showDialog(0);
                return true;
            case 2:
                showDialog(2);
                return true;
            case 3:
                // The flipped value is written to preferences before applyPreferences is called,
                // and sound effects get the same value directly.
                boolean soundOn = ! PrefsStore.getBooleanByRes(R.string.prefKeySoundOn);
                PrefsStore.putBooleanByRes(R.string.prefKeySoundOn, soundOn);
                SoundEffects.setSoundOn(soundOn);
                MusicPlayer.getInstance().applyPreferences();
                return true;
            case 6:
                if (surfaceController != null) {
                    if (surfaceController.isPaused()) {
                        surfaceController.resumeGame();
                    }
                    else {
                        surfaceController.pauseGame();
                    }
                }
                return true;
            }
        }
		
		return super.onOptionsItemSelected(item);
	}
	
    

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results from started activities reach the controller, keyed by request code, only after
		// loading; earlier results are dropped and super is not called.
		if (gameStarted) {
			gameController.onScreenChanged(requestCode);
		}
	}
	
    @Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The controller is paused only after loading, but music is paused whenever a player
		// exists, which can be before LoadingPoller creates one.
		if (gameStarted) {
			gameController.pauseGame();
		}
        if (MusicPlayer.getInstance() != null) {
            MusicPlayer.getInstance().pauseMusic();
        }
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The counterpart of onPause: after loading, each return to the foreground calls
		// startGame, and music resumes if a player exists.
		if (gameStarted) {
			gameController.startGame();
		}
		if (MusicPlayer.getInstance() != null) {
		    MusicPlayer.getInstance().resumeMusic();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
        super.onStop();
        // Runs on every stop: cached game objects are cleared here and again in onCreate, and the
        // skip-frame debug flag is reset.
        GameState.clearCachedObjects();
        DebugFlags.resetSkipFrame();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected Dialog onCreateDialog(int i) {
		// The superclass result is only a starting value; every branch below replaces it or
		// throws.
		Dialog dialog = super.onCreateDialog(i);
		// Ids from 100 build a fullscreen help slide showing the HelpPage whose ordinal is i -
		// 100; an id past the last page throws ArrayIndexOutOfBoundsException.
		if (i >= 100) {
            final Dialog fullscreenDialog = new FullscreenDialog(
                    this, this, R.style.Dialog_Fullscreen);
            HelpInlineSlide slide = new HelpInlineSlide(
                    this, fullscreenDialog, 
                    R.layout.help_slide,
                    true);
            final HelpPage page = HelpPage.values()[i - 100];            
            slide.showPage(page);            
            dialog = fullscreenDialog;
	    }
	    else {
	        switch (i) {
    	        // Whether the message links to the market comes from the online properties, false
    	        // when there are none; the text is filled in onPrepareDialog, because
    	        // onCreateDialog runs only the first time an id is shown.
    	        case 0:
                    OnlinePropertyManager onlineProps = OnlinePropertyManager.getInstance();
                    boolean isGotoMarket = false;
                    if (onlineProps != null) {
                        isGotoMarket = onlineProps.isMessageGoToMarket();
                    }
                    dialog = MessageOfTheDayDialog.createDialog(this, getBaseContext(), isGotoMarket);
                    break;
                case 1:
                    boolean expired = 
                        OnlinePropertyManager.getInstance().getExpiredVersionCode() < AppGlobals.versionCode;
                    getBaseContext();
                    dialog = ExpiredDialogs.createExpiredDialog(this, expired);
                    break;
                case 2:
                    dialog = ReleaseNoteDialog.createDialog(this, getBaseContext());
                    break;
                // Confirmation before leaving the current game: the first button runs
                // ExitToMenuTask to return to the main menu, the second runs CancelTask, which
                // does nothing.
                case 3:
                    dialog = app.core.FullscreenDialog.createFullscreenDialog(
                            this,
                            "返回主菜单", "目前的游戏都将丢失。",
                            "退出", new ExitToMenuTask(this),
                            "取消", new CancelTask(this));
                    break;
                // Low-memory notice opened from onLowMemory; the OK button only dismisses it, and
                // it can also be cancelled with back.
                case 5:
                    dialog = new AlertDialog.Builder(this)
                        .setTitle(R.string.infodialog_low_on_memory_title)
                        .setMessage(R.string.infodialog_low_on_memory_body)
                        .setCancelable(true)
                        .setPositiveButton(R.string.button_ok, new DismissDialogListener(this))
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .create();
                    break;
                case 8:
                    dialog = ExtraDialogs.create(this);
                    break;
                case 9:
                    dialog = HelpDialog.show(this);
                    break;
                // Not cancellable, so the player has to choose either another tutorial game
                // (StartTutorialTask) or the real game (StartRealGameTask).
                case 10:
                    dialog = app.core.FullscreenDialog.createFullscreenDialog(
                            this,
                            "教程结束", "接着玩另一个教程游戏还是开始玩真正的游戏?",
                            "教程游戏", new StartTutorialTask(this),
                            "真正游戏", new StartRealGameTask(this));
                    dialog.setCancelable(false);
                    break;
                // Help tips choice between the help slides (OpenHelpTask) and the tutorial game
                // (ShowTutorialTask).
                case 12:
                    dialog = app.core.FullscreenDialog.createFullscreenDialog(
                            this,
                            "帮助小贴士", "你想查看帮助幻灯片或播放教程游戏?",
                            "幻灯片", new OpenHelpTask(this),
                            "教程游戏", new ShowTutorialTask(this));
                    break;
                // Any other id below 100, e.g. 4, 6, 7 or 11, fails fast with a RuntimeException.
                default:
                    throw new RuntimeException("未知ID:" + i);        
	        }
	    }
		return dialog;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		switch (id) {
		case 0:
			// Runs on every showing, so the message is refreshed from the online properties each
			// time, and an empty message is shown when they are missing; fromHtml renders the
			// markup and LinkMovementMethod makes its links clickable.
			String messageOfTheDay = "";
			OnlinePropertyManager onlineProps = OnlinePropertyManager.getInstance();
			if (onlineProps != null) {
                messageOfTheDay = onlineProps.getMessage();
			}
			TextView text = (TextView)dialog.findViewById(R.id.messageOfTheDay);
			text.setText(Html.fromHtml(messageOfTheDay));
			text.setMovementMethod(LinkMovementMethod.getInstance());
			break;
		}
	}

	// call, media, volume and menu keys that are not handled as game input
	private static boolean isIgnorableKey(int keyCode) {
		// Keys in this list never reach the key input: onKeyDown offers them to the controller and
		// then to super, and onKeyUp passes them straight to super.
		return 
			keyCode == KeyEvent.KEYCODE_HOME || 
			keyCode == KeyEvent.KEYCODE_CALL ||
			keyCode == KeyEvent.KEYCODE_ENDCALL ||
			keyCode == KeyEvent.KEYCODE_MENU ||
			keyCode == KeyEvent.KEYCODE_NOTIFICATION ||
			keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE ||
			keyCode == KeyEvent.KEYCODE_MEDIA_STOP ||
			keyCode == KeyEvent.KEYCODE_MEDIA_NEXT ||
			keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS ||
			keyCode == KeyEvent.KEYCODE_MEDIA_REWIND ||
			keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD ||
			keyCode == KeyEvent.KEYCODE_MUTE ||
			keyCode == KeyEvent.KEYCODE_VOLUME_UP ||
			keyCode == KeyEvent.KEYCODE_VOLUME_DOWN ||
			keyCode == KeyEvent.KEYCODE_POWER;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Before loading ends, every key press gets the default handling.
		if (!gameStarted) {
			return super.onKeyDown(keyCode, event);
		}
		
		// Only the first back event is handled here: the controller may consume it, otherwise the
		// activity finishes, and with no controller back is simply consumed. A repeat from holding
		// back falls to the last branch like any other key.
		if (keyCode == KeyEvent.KEYCODE_BACK &&
		    event.getRepeatCount() == 0) {
			if (gameController != null && !gameController.handleBack()) {
                finish();
			}
			return true;
		}
		else if (isIgnorableKey(keyCode)) {
			return (gameController != null && gameController.onKeyPressed(keyCode)) || 
			    super.onKeyDown(keyCode, event);
		}
		else {
		    // While a surface runs and is not paused, keys go to the sound player as press and
		    // release.
		    if (gameStarted && surfaceController.isRunning() && 
		        !surfaceController.isPaused() && 
		        GameState.keyInput != null) {
		        GameState.keyInput.requestSet();
		        return true;		        
		    }
			// When the surface is stopped or paused, or there is no key input, the press goes to
			// the controller first and then to super.
			return (gameController != null && gameController.onKeyPressed(keyCode)) || 
				super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (!gameStarted) {
			return super.onKeyUp(keyCode, event);
		}

		// On release, listed keys go straight to super; other releases call requestReset, pairing
		// the requestSet from onKeyDown, and the controller gets no key-up calls.
		if (isIgnorableKey(keyCode)) {
			return super.onKeyUp(keyCode, event);
		}
		else {
            if (gameStarted && surfaceController.isRunning() &&
                !surfaceController.isPaused() && 
                GameState.keyInput != null) {
                GameState.keyInput.requestReset();
                return true;                
            }
			return super.onKeyUp(keyCode, event);
		}
	}

	@Override
	public boolean onTrackballEvent(MotionEvent event) {
		if (gameStarted && surfaceController.isRunning() &&
		    !surfaceController.isPaused() && 
            GameState.keyInput != null) {
		    // Press maps to requestSet, release to requestReset and movement to requestClear; the
		    // event is consumed whenever the surface runs unpaused, even for other actions.
		    if (event.getAction() == MotionEvent.ACTION_DOWN) {
		        GameState.keyInput.requestSet();
		    }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                GameState.keyInput.requestReset();
            }
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                GameState.keyInput.requestClear();
            }
            return true;
		}
		return super.onTrackballEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches are recorded only while the surface runs unpaused, but every event still goes on
		// to super, so recording never consumes it.
		if (gameStarted && surfaceController.isRunning() && 
		    !surfaceController.isPaused() && 
		    GameState.touchBuffer != null) {
			GameState.touchBuffer.record(event);			
		}
		return super.onTouchEvent(event);
	}

	@Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
		// Focus reaches the surface only after loading; changes before that are not passed on
		// later.
		if (gameStarted) {
		    surfaceController.setFocused(hasFocus);
		}
    }
	
    @Override
	public void onLowMemory() {
        super.onLowMemory();
		// Textures are released on every low-memory call, with true as the argument; the dialog
		// appears at most once because of the flag.
		GlRenderer.releaseTextures(true);
		if (!lowMemoryDialogShown) {
			showDialog(5);
			lowMemoryDialogShown = true;
		}
	}

	/**
	 * These launch overrides only call super; results come back through onActivityResult.
	 */
	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
	}

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    @Override
    public void startActivityFromChild(Activity child, Intent intent,
            int requestCode) {
        super.startActivityFromChild(child, intent, requestCode);
    }

    @Override
    public boolean startActivityIfNeeded(Intent intent, int requestCode) {
        return super.startActivityIfNeeded(intent, requestCode);
    }
}
