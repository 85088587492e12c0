/*
 * A non-cancelable, dimmed alert dialog whose buttons are chosen by type. Type 1 shows only
 * button3, type 2 wires button1 and button2, and type 3 also shows and wires button4 with a second
 * divider. Labels, texts and colors stored by the setters are applied only in onCreate, which runs
 * on the first show, so they must be set before that. Any wired button dismisses the dialog and
 * passes the clicked view to the ButtonClickListener, and callers tell buttons apart by the public
 * id constants.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalvonix.stitch.client.R;

public final class AlertMessageDialog extends Dialog implements View.OnClickListener
{
  Context context;

  private ButtonClickListener listener;
  private int type;

  private View dividerView2;
  public TextView button4View;
  private String message;
  private String button3Label = "";
  private String button1Label = "";
  private String button2Label = "";
  private String button4Label = "";

  /**
   * Color fields use 0 to mean unset, so a color value of 0 is never applied to a button.
   */
  private int button4Color = 0;

  private TextView messageView;
  private String button3Text;
  private String button1Text;
  private String button2Text;
  private int button3Color;
  private int button1Color;
  private int button2Color;
  public static final int button1Id=R.id.button1;
  public static final int button2Id=R.id.button2;
  public static final int button3Id=R.id.button3;
  public static final int button4Id=R.id.button4;

  @Override
  protected final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must be requested before setContentView.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.alert_layout);
    // Back presses and outside touches cannot close it; only a wired button or an explicit dismiss
    // does.
    setCancelable(false);
    WindowManager.LayoutParams attributes = getWindow().getAttributes();
    attributes.dimAmount = 0.25F;
    getWindow().setAttributes(attributes);
    // FLAG_DIM_BEHIND makes the 0.25 dimAmount take effect.
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    this.messageView = findViewById(R.id.message);
    if (this.message != null)
      this.messageView.setText(this.message);

    // Caps the message at three quarters of the screen height and lets it scroll, e.g. a 1920 px
    // tall screen gives a 1440 px limit.
    if (this.context.getResources().getDisplayMetrics().widthPixels > 0) {
      this.messageView.setMaxHeight(this.context.getResources().getDisplayMetrics().heightPixels * 3 / 4);

      this.messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
    }
    TextView button1View = findViewById(button1Id);
    // A label replaces the layout's default text only when non-empty; a text from setButtonText is
    // applied afterwards and so takes precedence.
    if ((this.button1Label != null) && (!"".equalsIgnoreCase(this.button1Label)))
      button1View.setText(this.button1Label);

    TextView button2View = findViewById(button2Id);
    if ((this.button2Label != null) && (!"".equalsIgnoreCase(this.button2Label)))
      button2View.setText(this.button2Label);

    TextView button3View = findViewById(button3Id);
    if ((this.button3Label != null) && (!"".equalsIgnoreCase(this.button3Label)))
      button3View.setText(this.button3Label);

    if (this.button1Text != null)
      button1View.setText(this.button1Text);

    if (this.button2Text != null)
      button2View.setText(this.button2Text);

    if (this.button3Text != null)
      button3View.setText(this.button3Text);
    if (this.button1Color != 0)
      button1View.setTextColor(this.button1Color);

    if (this.button2Color != 0)
      button2View.setTextColor(this.button2Color);

    if (this.button3Color != 0)
      button3View.setTextColor(this.button3Color);
    View dividerView1 = findViewById(R.id.id_dialog_divider);
    this.button4View = findViewById(button4Id);
    this.dividerView2 = findViewById(R.id.id_dialog_divider2);
    if (!TextUtils.isEmpty(this.button4Label)) {
      this.button4View.setText(this.button4Label);
    }
    if (this.button4Color != 0)
      this.button4View.setTextColor(this.button4Color);
    // Any other type value attaches no click listeners, so no button responds.
    if (this.type == 1) {
      button3View.setVisibility(View.VISIBLE);
      button1View.setVisibility(View.GONE);
      button2View.setVisibility(View.GONE);
      // With a single button left, the divider between button1 and button2 is hidden too.
      dividerView1.setVisibility(View.GONE);

      button3View.setOnClickListener(this);
    } else if (this.type == 2) {
      button1View.setOnClickListener(this);
      button2View.setOnClickListener(this);
    } else if (this.type == 3) {
      button1View.setOnClickListener(this);
      button2View.setOnClickListener(this);

      this.button4View.setOnClickListener(this);
      this.button4View.setVisibility(View.VISIBLE);

      this.dividerView2.setVisibility(View.VISIBLE);
    }
  }

  public final void setButtonText(String text){
    // Resource ids are compared, so the text goes to button1 or button2 if either shares button3's
    // id, and to button3 otherwise.
    if(button3Id==button1Id){
      button1Text=text;
    }else if(button3Id==button2Id){
      button2Text=text;
    }else {
      button3Text=text;
    }
  }

  public AlertMessageDialog(Context context, String message, int type, ButtonClickListener listener) {
    super(context, R.style.CustomAlertDialog);

    this.context = context;
    this.message = message;
    this.type = type;
    this.listener = listener;
  }

  public final void setButtonColor(int color, int button)
  {
    // Ids other than the four constants are ignored.
    if (button == button1Id) {
      this.button1Color = color;
    }else if (button == button2Id) {
      this.button2Color = color;
    } else if (button == button3Id) {
      this.button3Color = color;
    } else if (button == button4Id) {
      this.button4Color = color;
    }
  }

  public final void setButton3Label(String label)
  {
    this.button3Label = label;
  }

  public final void setButton2Label(String label)
  {
    this.button2Label = label;
  }

  public final void setButton1Label(String label)
  {
    this.button1Label = label;
  }

  @Override
  public final void dismiss()
  {
    // Only dismisses while showing and swallows any exception, so repeated calls do nothing.
    try
    {
      if (isShowing())
        super.dismiss();
    }
    catch (Exception e)
    {
    }
  }

  @Override
  public final void onClick(View view) {
    // Dismisses before notifying the listener, so the callback runs after the dialog has been told
    // to close.
    dismiss();
    if (this.listener != null) {
      this.listener.onClick(view);
    }
  }

  @Override
  public final boolean onKeyDown(int keyCode, KeyEvent event)
  {
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public final void show()
  {
    // Any exception from showing is swallowed and the dialog simply does not appear.
    try {
      super.show();

    }
    catch (Exception e)
    {
    }
  }
}
