/*
 * Hosts the highscore screen. onCreate loads preferences, derives the request-signing key,
 * inflates the main layout, and hands the screen to a HighscoreController showing a RankTarget for
 * id 1. It then applies the custom font to the whole view tree and sets up ads unless the app is
 * the full version. onCreateDialog builds three dialogs by numeric id: a name-entry dialog wired
 * to the controller, a fullscreen radius picker, and a notice that the device location could not
 * be found.
 */
package dk.lantevik.highscore;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;

import com.mklife.fly.R;

import app.core.AppGlobals;
import app.core.AndroidUtil;
import dk.lantevik.ads.AdCallback;
import dk.lantevik.ads.AdController;
import dk.lantevik.ads.NoOpAdCallback;

public class HighscoreActivity extends Activity 
{
	public static String FONT_FILE = "blkchcry_modified_numbers.ttf";

	public HighscoreController highscoreView;
    private Typeface typeface;
    private AdCallback adController;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{

		super.onCreate(savedInstanceState);

		// Preferences must be ready before the controller and the name dialog read from
		// HighscorePrefs.
		HighscorePrefs.initPrefs(getBaseContext().getApplicationContext());
		// This sets Sha1Signer.secretKey, which every checksum depends on, so it must run before
		// any request is built; sign() would otherwise get a null key.
		KeyDerivation.init();

        // inflate view
		View view = View.inflate(this, R.layout.highscore_activity_mainview, null);
		setContentView(view);
		
		highscoreView = new HighscoreController(this);
		highscoreView.show(new RankTarget(1, ""));

        // Walks the inflated tree and applies the lazily loaded typeface to its views.
        AndroidUtil.setFontRecursive((ViewGroup) view, getTypeface());

        if (!AppGlobals.fullVersion)
        {
            adController = new AdController(this, (ViewStub) view.findViewById(R.id.adstub));
        	adController.setAdVisibility(true, false);
        }
        else
        {
            // A do-nothing callback stands in for the full version, so adController is never null
            // after onCreate.
            adController = new NoOpAdCallback();
        }
    }

    @Override
	protected Dialog onCreateDialog(int dialogType) 
	{
        Dialog dialog;
        switch (dialogType)
		{
		// Name dialog: the field is prefilled with the stored name, and OK passes the field and
		// the controller to NameDialogListener.
		case 1:
			HighscoreController controller = highscoreView;
			LayoutInflater inflater = LayoutInflater.from(this);
			View dialogView = inflater.inflate(R.layout.highscore_name_dialog, null);
			
			EditText nameTextField = (EditText)dialogView.findViewById(R.id.username_edit);
			nameTextField.setText(HighscorePrefs.getHighscoreName(""));
			
            dialog = new AlertDialog.Builder(this)
            .setIcon(android.R.drawable.ic_dialog_info)
            .setTitle(R.string.name_dialog_title)
            .setView(dialogView)
            .setCancelable(true).setPositiveButton(R.string.button_ok, new NameDialogListener(nameTextField, controller)).create();
			break;
		case 2:
			LayoutInflater.from(this).inflate(R.layout.highscore_radius_dialog_mushroomstyle, null);
				
			// The radius picker is a fullscreen BackKeyDialog whose controller is given the
			// activity, the dialog itself and the layout id.
			dialog = new BackKeyDialog(this, R.style.Dialog_Fullscreen);
			((BackKeyDialog)dialog).controller = new RadiusDialogController(this, dialog, R.layout.highscore_radius_dialog_mushroomstyle);
			break;
		case 3:
			// Location notice; its OK button only hands the activity to DismissListener.
			dialog = new AlertDialog.Builder(this)
            .setTitle("")
            .setMessage("我们无法从您设备检索出您的位置。如果你想查看特定位置的高分，你可以尝试打开你的地图应用程序，并确保该设备已修复您的位置。然后重新启动游戏。")
            .setCancelable(true).setPositiveButton(R.string.button_ok, new DismissListener(this)).setIcon(android.R.drawable.ic_dialog_map).create();
			break;

		default:
			// Only ids 1 to 3 are handled, so showDialog with any other id crashes here.
			throw new RuntimeException("errr: "+dialogType);
		}
		
		return dialog;
	}

	public final Typeface getTypeface()
	{
		// The font is loaded from assets once per activity instance and reused on every later
		// call.
		if (typeface == null)
		{
			typeface = Typeface.createFromAsset(getAssets(), FONT_FILE);
		}
		return typeface;
	}
}
