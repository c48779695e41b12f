/*
 * Base of the main screen's binding. Its views are the logger, menu, page and update buttons, the
 * start button, the config selector and the username, password and UUID inputs with their icons.
 * It extends FragmentConfigBindingImpl, and its four model fields are public and writable, so they
 * are set after construction.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import app.viewmodel.ConfigListViewModel;
import app.viewmodel.ConfigStateHolder;
import app.viewmodel.LogSettings;
import app.viewmodel.MainViewModel;
import databinding.FragmentConfigBindingImpl;

public abstract class BindingBase extends FragmentConfigBindingImpl {
    /**
     * Each toolbar action is a clickable LinearLayout paired with an ImageView icon: logger, menu,
     * page and update each have one pair.
     */
    public final ImageView loggerIcon;
    public final LinearLayout loggerButton;
    public final ImageView menuIcon;
    public final LinearLayout menuButton;
    public final ImageView pageIcon;
    public final LinearLayout pageButton;
    public final LinearLayout updateButton;
    public final ImageView updateIcon;
    public final AppCompatButton startVpnBtn;
    public final LinearLayout configSelector;
    public final ImageView configIcon;
    public final ImageView configArrow;
    public final TextView connectionModeText;
    public final TextView configNameText;
    /**
     * Each of the three inputs sits in its own LinearLayout with a leading icon. The password and
     * UUID inputs also have an end icon, which the username input lacks.
     */
    public final EditText passwordInput;
    public final EditText uuidInput;
    public final EditText usernameInput;
    public final LinearLayout passwordLayout;
    public final ImageView passwordIcon;
    public final ImageView passwordEndIcon;
    public final LinearLayout usernameLayout;
    public final ImageView usernameIcon;
    public final LinearLayout uuidLayout;
    public final ImageView uuidIcon;
    public final ImageView uuidEndIcon;
    /**
     * Unlike the views, these four fields are neither final nor set by the constructor, so they
     * are null until a caller assigns them.
     */
    public ConfigListViewModel statusModel;
    public MainViewModel configModel;
    public ConfigStateHolder labelModel;
    public LogSettings loginModel;

    protected BindingBase(View root, ImageView loggerIcon, LinearLayout loggerButton, ImageView menuIcon, LinearLayout menuButton,
                          ImageView pageIcon, LinearLayout pageButton, LinearLayout updateButton, ImageView updateIcon,
                          AppCompatButton startVpnBtn, LinearLayout configSelector, ImageView configIcon, ImageView configArrow,
                          TextView connectionModeText, TextView configNameText, EditText passwordInput, EditText uuidInput,
                          EditText usernameInput, LinearLayout passwordLayout, ImageView passwordIcon, ImageView passwordEndIcon,
                          LinearLayout usernameLayout, ImageView usernameIcon, LinearLayout uuidLayout, ImageView uuidIcon,
                          ImageView uuidEndIcon) {
        // Only the password and UUID inputs and their end icons go to the superclass. It receives
        // them before any field here is assigned, so those four views are kept both here and by
        // the superclass constructor's arguments.
        super(root, passwordInput, passwordEndIcon, uuidInput, uuidEndIcon);
        this.loggerIcon = loggerIcon;
        this.loggerButton = loggerButton;
        this.menuIcon = menuIcon;
        this.menuButton = menuButton;
        this.pageIcon = pageIcon;
        this.pageButton = pageButton;
        this.updateButton = updateButton;
        this.updateIcon = updateIcon;
        this.startVpnBtn = startVpnBtn;
        this.configSelector = configSelector;
        this.configIcon = configIcon;
        this.configArrow = configArrow;
        this.connectionModeText = connectionModeText;
        this.configNameText = configNameText;
        this.passwordInput = passwordInput;
        this.uuidInput = uuidInput;
        this.usernameInput = usernameInput;
        this.passwordLayout = passwordLayout;
        this.passwordIcon = passwordIcon;
        this.passwordEndIcon = passwordEndIcon;
        this.usernameLayout = usernameLayout;
        this.usernameIcon = usernameIcon;
        this.uuidLayout = uuidLayout;
        this.uuidIcon = uuidIcon;
        this.uuidEndIcon = uuidEndIcon;
    }
}
