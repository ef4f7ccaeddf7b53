/*
 * Builds the strip at the start edge of a TextInputLayout that holds an optional start icon
 * followed by optional prefix text. The constructor inflates the icon, creates the prefix view,
 * reads both from the styled attributes and adds them in that order, so the icon sits before the
 * prefix. The strip's own visibility follows its two children: updateVisibility shows it when
 * either child is shown, and it runs again whenever the prefix text, the icon's visibility or the
 * suppressed flag changes. Tint list and mode are kept in fields so that each new drawable can
 * have them reapplied. The prefix padding is recomputed on every measure so that it follows the
 * parent's edit text.
 */
package textinput;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.TintTypedArray;

import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputLayout;

import accessibility.NodeInfo;

import app.attrs.AttrIds;
import app.attrs.DimenIds;
import app.attrs.LayoutIds;
import app.attrs.ViewIds;

import compat.MarginHelper;
import compat.ViewHelper;

import resources.ResourceUtils;

import utils.TintUtils;

import widgetcompat.TextViewHelper;

@SuppressLint("ViewConstructor")
public class InputStartLayout extends LinearLayout
{
    /**
     * Parent layout; its context is used to build the children, and it is passed to IconHelper for
     * every tint operation.
     */
    public final TextInputLayout textInputLayout;

    public final TextView prefixTextView;

    /**
     * Null whenever the last text set was empty, so updateVisibility only has to test it for null.
     */
    public CharSequence prefixText;

    public final CheckableImageButton startIconView;

    /**
     * Kept here, together with the mode below, so that setStartIconDrawable can apply them to each
     * new drawable.
     */
    public ColorStateList startIconTintList;

    public PorterDuff.Mode startIconTintMode;

    /**
     * Remembered so that setStartIconOnClickListener can hand it to IconHelper together with the
     * click listener.
     */
    public View.OnLongClickListener startIconOnLongClickListener;
    /**
     * While true the prefix stays hidden even when prefixText is set; the icon is not affected.
     */
    public boolean suppressed;

    public InputStartLayout(TextInputLayout textInputLayout, TintTypedArray attributes)
    {
        super(textInputLayout.getContext());
        this.textInputLayout = textInputLayout;
        setVisibility(View.GONE);
        setOrientation(LinearLayout.HORIZONTAL);
        // Wraps width, fills height and sits at the start edge. The
        // strip starts GONE until an icon or prefix is shown.
        setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START));
        // Inflated with attachToRoot false so that the icon keeps the layout params from its
        // layout file; it is added to this strip only after setup.
        CheckableImageButton iconView = (CheckableImageButton) LayoutInflater.from(getContext()).inflate(LayoutIds.startIconLayout, this, false);
        this.startIconView = iconView;
        AppCompatTextView textView = new AppCompatTextView(getContext());
        this.prefixTextView = textView;
        // Icon setup must run before prefix setup, because setPrefixText ends in updateVisibility,
        // which reads the icon's visibility to decide whether the strip shows.
        setUpStartIcon(attributes);
        setUpPrefixText(attributes);
        // Adding the icon first places it at the start, before the prefix.
        addView(iconView);
        addView(textView);
    }

    /**
     * The appearance is applied before the optional colour, so an explicit prefixTextColor
     * overrides the colour taken from the appearance.
     */
    public final void setUpPrefixText(TintTypedArray attributes)
    {
        int appearanceAttr = AttrIds.prefixTextAppearance;
        this.prefixTextView.setVisibility(View.GONE);
        this.prefixTextView.setId(ViewIds.prefixText);
        this.prefixTextView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        ViewHelper.setLiveRegion(this.prefixTextView, 1);
        setPrefixTextAppearance(attributes.getResourceId(appearanceAttr, 0));
        int colorAttr = AttrIds.prefixTextColor;
        if(attributes.hasValue(colorAttr))
            setPrefixTextColor(attributes.getColorStateList(colorAttr));
        // A missing attribute yields null, which setPrefixText keeps as null, so the prefix stays
        // hidden.
        setPrefixText(attributes.getText(AttrIds.prefixText));
    }

    public final void setUpStartIcon(TintTypedArray attributes)
    {
        int tintAttr = AttrIds.startIconTint;
        // The cast relies on the inflated icon carrying margin layout params; only its end margin
        // is changed.
        if(ResourceUtils.isLargeFontScale(getContext()))
        {
            MarginHelper.setMarginEnd((ViewGroup.MarginLayoutParams) this.startIconView.getLayoutParams(), 0);
        }
        // Both listeners are reset first, and the long-click field is cleared too, because
        // setStartIconOnLongClickListener stores what it receives.
        setStartIconOnClickListener(null);
        setStartIconOnLongClickListener(null);
        if(attributes.hasValue(tintAttr))
        {
            this.startIconTintList = ResourceUtils.getColorStateList(getContext(), attributes, tintAttr);
        }
        // When this attribute is absent, startIconTintMode stays null.
        int tintModeAttr = AttrIds.startIconTintMode;
        if(attributes.hasValue(tintModeAttr))
        {
            this.startIconTintMode = TintUtils.parseTintMode(attributes.getInt(tintModeAttr, -1), null);
        }
        // Tint list and mode are read before the drawable, so setStartIconDrawable can tint it
        // immediately.
        int drawableAttr = AttrIds.startIconDrawable;
        if(attributes.hasValue(drawableAttr))
        {
            setStartIconDrawable(attributes.getDrawable(drawableAttr));
            int descriptionAttr = AttrIds.startIconContentDescription;
            if(attributes.hasValue(descriptionAttr))
            {
                setStartIconContentDescription(attributes.getText(descriptionAttr));
            }
            // Content description and checkable are only read when a drawable is given; checkable
            // defaults to true.
            boolean checkable = attributes.getBoolean(AttrIds.startIconCheckable, true);
            setStartIconCheckable(checkable);
        }
    }

    /**
     * With a visible prefix, the node is tied to the prefix view for both label and traversal
     * order; otherwise traversal follows the icon alone.
     */
    public void initAccessibilityInfo(NodeInfo info)
    {
        if(this.prefixTextView.getVisibility() == View.VISIBLE)
        {
            info.setLabelFor(this.prefixTextView);
            info.setTraversalAfter(this.prefixTextView);
        }
        else
            info.setTraversalAfter(this.startIconView);
    }

    public boolean isStartIconVisible()
    {
        return this.startIconView.getVisibility() == View.VISIBLE;
    }

    /**
     * Used by setStartIconDrawable after the icon is made visible and its tint applied.
     */
    public void applyIconTint()
    {
        IconHelper.refreshIconDrawableState(this.textInputLayout, this.startIconView, this.startIconTintList);
    }

    public CharSequence getPrefixText()
    {
        return this.prefixText;
    }

    public ColorStateList getPrefixTextColors()
    {
        return this.prefixTextView.getTextColors();
    }

    public TextView getPrefixTextView()
    {
        return this.prefixTextView;
    }

    // The layout stays visible while either the start icon or the prefix text is shown.
    public final void updateVisibility()
    {
        int prefixVisibility = View.VISIBLE;
        // Because setPrefixText stores empty text as null, setting "" hides the prefix just as
        // null does.
        if(this.prefixText != null && !this.suppressed)
        {
            prefixVisibility = View.VISIBLE;
        }
        else
            prefixVisibility = View.GONE;
        // Example: icon GONE and no prefix text gives 0, so the whole strip is GONE; either child
        // being visible gives 1.
        int shown = (this.startIconView.getVisibility() != View.VISIBLE && prefixVisibility != View.VISIBLE) ? 0 : 1;
        setVisibility(shown != 0 ? View.VISIBLE : View.GONE);
        this.prefixTextView.setVisibility(prefixVisibility);
        // The parent is called last, after the strip and the prefix have their final visibility.
        this.textInputLayout.q0();
    }

    public void setPrefixText(CharSequence text)
    {
        // The view still receives the raw text, while the field keeps null for empty input;
        // updateVisibility decides from the field.
        this.prefixText = TextUtils.isEmpty(text) ? null : text;
        this.prefixTextView.setText(text);
        updateVisibility();
    }

    public void setPrefixTextAppearance(int appearance)
    {
        TextViewHelper.setTextAppearance(this.prefixTextView, appearance);
    }

    public void setPrefixTextColor(ColorStateList colors)
    {
        this.prefixTextView.setTextColor(colors);
    }

    public void setStartIconCheckable(boolean checkable)
    {
        this.startIconView.setCheckable(checkable);
    }

    public void setStartIconContentDescription(CharSequence description)
    {
        // This compares references, so an equal but distinct CharSequence is still set.
        if(getStartIconContentDescription() != description)
            this.startIconView.setContentDescription(description);
    }

    public void setStartIconDrawable(Drawable drawable)
    {
        this.startIconView.setImageDrawable(drawable);
        // A new drawable gets the stored tint and mode before the icon is shown. Clearing the
        // drawable hides the icon and drops both listeners and the description, so a later
        // drawable does not inherit old handlers.
        if(drawable != null)
        {
            IconHelper.applyIconTint(this.textInputLayout, this.startIconView, this.startIconTintList, this.startIconTintMode);
            setStartIconVisible(true);
            applyIconTint();
        }
        else
        {
            setStartIconVisible(false);
            setStartIconOnClickListener(null);
            setStartIconOnLongClickListener(null);
            setStartIconContentDescription(null);
        }
    }

    public void setStartIconOnClickListener(View.OnClickListener listener)
    {
        IconHelper.setIconOnClickListener(this.startIconView, listener, this.startIconOnLongClickListener);
    }

    public void setStartIconOnLongClickListener(View.OnLongClickListener listener)
    {
        this.startIconOnLongClickListener = listener;
        IconHelper.setIconOnLongClickListener(this.startIconView, listener);
    }

    public void setStartIconTintList(ColorStateList tintList)
    {
        // Passing the same list object again does nothing.
        if(this.startIconTintList != tintList)
        {
            this.startIconTintList = tintList;
            IconHelper.applyIconTint(this.textInputLayout, this.startIconView, tintList, this.startIconTintMode);
        }
    }

    public void setStartIconTintMode(PorterDuff.Mode tintMode)
    {
        if(this.startIconTintMode != tintMode)
        {
            this.startIconTintMode = tintMode;
            IconHelper.applyIconTint(this.textInputLayout, this.startIconView, this.startIconTintList, tintMode);
        }
    }

    public void setStartIconVisible(boolean visible)
    {
        // Work happens only on a real change: the prefix padding is recomputed first, because its
        // start padding depends on the icon, and then the strip's visibility.
        if(isStartIconVisible() != visible)
        {
            this.startIconView.setVisibility(visible ? View.VISIBLE : View.GONE);
            updatePrefixPadding();
            updateVisibility();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Running this on every measure keeps the prefix in step with the edit text's paddings
        // after they change.
        updatePrefixPadding();
    }

    // Aligns the prefix text with the edit text's paddings; no start padding while the icon is shown.
    public void updatePrefixPadding()
    {
        EditText editText = this.textInputLayout.o;
        if(editText == null)
        {
            return ;
        }
        // Example: with the icon hidden and an edit text start padding of 16 px, the prefix starts
        // at 16; with the icon shown it starts at 0. Top and bottom copy the edit text's compound
        // paddings, so the prefix sits at the same vertical inset as the typed text; the end
        // padding is a fixed dimension.
        int start = isStartIconVisible() ? 0 : ViewHelper.getPaddingStart(editText);
        ViewHelper.setPaddingRelative(this.prefixTextView, start, editText.getCompoundPaddingTop(), getContext().getResources().getDimensionPixelSize(DimenIds.prefixPaddingEnd), editText.getCompoundPaddingBottom());
    }

    public Drawable getStartIconDrawable()
    {
        return this.startIconView.getDrawable();
    }

    public CharSequence getStartIconContentDescription()
    {
        return this.startIconView.getContentDescription();
    }

    /**
     * Only hides or restores the prefix; prefixText itself is kept, so turning suppression off
     * shows it again.
     */
    public void setSuppressed(boolean suppressed)
    {
        this.suppressed = suppressed;
        updateVisibility();
    }
}
