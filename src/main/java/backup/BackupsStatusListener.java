/*
 * Contract for showing and hiding a given BackupsStatusView, reporting a busy flag through
 * isBackingUp, and cancelling.
 */
package backup;

import com.quatelin.libbase.widget.BackupsStatusView;

import org.jetbrains.annotations.NotNull;

public interface BackupsStatusListener {
    void showStatus(@NotNull BackupsStatusView status);
    void hideStatus(@NotNull BackupsStatusView status);
    boolean isBackingUp();
    void cancel();
}
