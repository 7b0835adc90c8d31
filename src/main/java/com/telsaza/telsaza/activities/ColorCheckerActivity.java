/*
 * Lets the user try out a primary, dark and accent color for the app. Three text fields are filled
 * from stored preferences, and a long press on any of them opens a picker whose choice is written
 * back with a leading "#". The generate button runs the typed values through applyColors and then
 * saves them. applyColors paints the preview view, three swatch buttons, the progress bar tint,
 * the action bar and the status bar. At startup the action bar first gets the theme color, the
 * stored colors are applied over it, and then the preview is set back to the theme color.
 */
package com.telsaza.telsaza.activities;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import app.core.PrefsManager;
import app.editor.ActionBarStyler;
import app.editor.ColorPickerDialog;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.telsaza.science.R;

public class ColorCheckerActivity extends AppCompatActivity {
  public View colorPreviewView;
  public EditText primaryColorEdit, darkColorEdit, accentColorEdit;
  public Button swatchButton2, swatchButton3, swatchButton4, generateButton;
  public ProgressBar colorProgressBar;
  public ColorCheckerActivity activity;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_color_checker);
    activity = this;
    primaryColorEdit = (EditText) findViewById(R.id.etPrimary);
    darkColorEdit = (EditText) findViewById(R.id.etDark);
    accentColorEdit = (EditText) findViewById(R.id.etAccent);
    generateButton = (Button) findViewById(R.id.btnGenerate);
    swatchButton2 = (Button) findViewById(R.id.button2);
    swatchButton3 = (Button) findViewById(R.id.button3);
    swatchButton4 = (Button) findViewById(R.id.button4);
    colorPreviewView = (View) findViewById(R.id.viewColorChecker);
    colorProgressBar = (ProgressBar) findViewById(R.id.progressBar2);

    // If any of these three is empty, applyColors below changes nothing and only the theme color
    // is applied.
    String primaryColor = PrefsManager.getInstance(activity).getString("primaryColor");
    String accentColor = PrefsManager.getInstance(activity).getString("accentColor");
    String darkColor = PrefsManager.getInstance(activity).getString("darkColor");

    primaryColorEdit.setText(primaryColor);
    accentColorEdit.setText(accentColor);
    darkColorEdit.setText(darkColor);
    // A long press opens the picker instead of the normal long-press editing; returning true
    // consumes the event. The "#" is added because Color.parseColor needs it for hex forms.
    primaryColorEdit.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        ColorPickerDialog.showColorPicker(activity, new ColorPickerDialog.ColorCallback() {
          @Override
          public void onColorChosen(String color) {
            primaryColorEdit.setText("#" + color);
          }
        });
        return true;
      }
    });
    darkColorEdit.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        ColorPickerDialog.showColorPicker(activity, new ColorPickerDialog.ColorCallback() {
          @Override
          public void onColorChosen(String color) {
            darkColorEdit.setText("#" + color);
          }
        });
        return true;
      }
    });
    accentColorEdit.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        ColorPickerDialog.showColorPicker(activity, new ColorPickerDialog.ColorCallback() {
          @Override
          public void onColorChosen(String color) {
            accentColorEdit.setText("#" + color);
          }
        });
        return true;
      }
    });
    // Integer.toHexString of an opaque ARGB int gives eight digits; for example, 0xFF3F51B5
    // becomes "#ff3f51b5", which parseColor reads as #AARRGGBB.
    String hexColor = "#" + Integer.toHexString(ContextCompat.getColor(this, R.color.theme_color));
    new ActionBarStyler().setActionBarColor(this, hexColor);
    applyColors(primaryColor, accentColor, darkColor);
    // Recomputed after applyColors; the next line then sets the preview back to the theme color,
    // even when stored colors were applied.
    hexColor = "#" + Integer.toHexString(ContextCompat.getColor(this, R.color.theme_color));
    colorPreviewView.setBackgroundColor(Color.parseColor(hexColor));

    generateButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Color.parseColor throws IllegalArgumentException on text such as "#12" or "red1"; it is
        // caught here. Saving comes after applyColors, so a value that fails to parse is not
        // stored. Views that were set before the failing parse keep their new color.
        try {
          // Values are trimmed so that surrounding spaces do not make parseColor reject them.
          String colorHex = primaryColorEdit.getText().toString().trim();
          String accentHex = accentColorEdit.getText().toString().trim();
          String darkHex = darkColorEdit.getText().toString().trim();
          applyColors(colorHex, accentHex, darkHex);
          PrefsManager.getInstance(activity).saveString("primaryColor", colorHex);
          PrefsManager.getInstance(activity).saveString("accentColor", accentHex);
          PrefsManager.getInstance(activity).saveString("darkColor", darkHex);

        } catch (Exception e) {
          e.printStackTrace();
        }

      }
    });
  }

  /**
   * Returns before touching any view if any of the three strings is empty or null.
   */
  public void applyColors(String colorCode, String accentColorHex, String darkColorHex) {
    if (TextUtils.isEmpty(colorCode) || TextUtils.isEmpty(accentColorHex) || TextUtils.isEmpty(darkColorHex))
      return;
    colorPreviewView.setBackgroundColor(Color.parseColor(colorCode));
    swatchButton2.setBackgroundColor(Color.parseColor(colorCode));
    swatchButton3.setBackgroundColor(Color.parseColor(colorCode));
    swatchButton4.setBackgroundColor(Color.parseColor(colorCode));
    // The accent color tints only the indeterminate spinner. It is parsed after the primary color,
    // so a bad accent string leaves the preview and swatches already changed.
    colorProgressBar.setIndeterminateTintList(ColorStateList.valueOf(Color.parseColor(accentColorHex)));
    new ActionBarStyler().setActionBarColor(this, colorCode);

    // The status bar color only shows when FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set and the
    // translucent status flag is cleared; both steps happen before setStatusBarColor.
    Window window = getWindow();
    // clear FLAG_TRANSLUCENT_STATUS flag:
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    window.clearFlags(
        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    window.setStatusBarColor(Color.parseColor(darkColorHex));
  }
}
