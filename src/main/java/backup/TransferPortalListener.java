/*
 * Contract with start and stop callbacks, plus calls to show or hide a given TransferPortalView.
 */
package backup;

import com.quatelin.libbase.widget.TransferPortalView;

import org.jetbrains.annotations.NotNull;

public interface TransferPortalListener {
    void start();
    void showPortal(@NotNull TransferPortalView portal);
    void hidePortal(@NotNull TransferPortalView portal);
    void stop();
}
