// Stand-in for the AdMost ad listener (not served): the callbacks an ad zone reports.
package admost.sdk.listener;

public interface AdMostAdListener {

    void onReady(String network, int ecpm);

    void onFail(int errorCode);

    void onDismiss(String message);

    void onComplete(String network);

    void onShown(String network);

    void onClicked(String network);
}
