/*
 * Holds callback interfaces with no shared state: dialog button presses reported by dialog id,
 * optionally with a selected index or a typed string; login, register and logout requests, the
 * last with a flag for showing a dialog; navigation and left-menu clicks by id or position;
 * fragment show and hide; up and down scrolling; and keyboard closing.
 */
package com.company.betswall.interfaces;

public class Listeners {

    public interface OnTDialogButtonPressedListener {
        void onTDialogButtonPressed(int dialogID);
    }

    public interface OnTDialogButtonPressedWithSelectedIndexListener {
        void onTDialogButtonPressedWithSelectedIndex(int dialogID, int ID);
    }

    public interface OnTDialogWithInputButtonPressedListener {
        void onTDialogButtonPressed(int dialogID, String value);
    }

    public interface OnSetLoginListener {
        void onSetLogin();
    }

    public interface OnSetRegisterListener {
        void onSetRegister();
    }

    public interface OnSetLogOutListener {
        void onSetLogOut(boolean showDialog);
    }

    public interface OnNavigationButtonClickedListener {
        void onNavigationButtonClicked(int buttonId);
    }

    public interface OnShowFragmentListener {
        void onShowFragment();
    }

    public interface OnHideFragmentListener {
        void onHideFragment();
    }

    public interface OnDetectScrollListener {
        void onUpScrolling();

        void onDownScrolling();
    }

    public interface CloseKeyboardListener {
        void closeKeyboard();
    }

    public interface OnLeftMenuItemClickedListener {
        void onLeftMenuItemClicked(int position);
    }
}
