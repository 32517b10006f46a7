/*
 * Displays an HTML document bundled in the app's assets inside a WebView. newInstance stores an
 * int document constant, and onCreate maps it to an asset base name. onCreateView inflates and
 * configures the WebView, and onActivityCreated loads the matching asset file.
 */
package com.jalrario.ultimatefanandroid.home.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.jalrario.ultimatefanandroid.R;

/**
 * Simple webview fragment that shows HTML documents bundled in the assets
 * <p/>
 */
public class DocumentViewerFragment extends Fragment {

    /**
     * Argument key for the document constant.
     */
    public static final String KEY_DOCUMENT = "DocumentKey";
    /**
     * Document constant that AboutFragment posts in its OpenDocumentViewerEvent.
     */
    public static final int DOC_LIBRARIES = 0;
    private WebView webView;
    private int documentType;
    private String name;
    public static final String TAG = DocumentViewerFragment.class.getSimpleName();

    public static Fragment newInstance(int document) {
        Fragment frag = new DocumentViewerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_DOCUMENT, document);
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // -1 is the missing-value default, so only an absent or -1 argument throws.
        if (getArguments() == null || getArguments().getInt(KEY_DOCUMENT, -1) == -1) {
            throw new RuntimeException("Document id must be set. Use newInstance static call with one of the documents");
        }
        documentType = getArguments().getInt(KEY_DOCUMENT);
        // Maps the constant to an asset base name; DOC_LIBRARIES becomes doc_libraries, which is
        // later loaded as doc_libraries.html.
        if (documentType == DOC_LIBRARIES) {
            name = "doc_libraries";
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_document_viewer, container, false);

        webView = (WebView) root.findViewById(R.id.webView);
        // Pinch-zoom controls are off and the app cache is on for this WebView.
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setAppCacheEnabled(true);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        webView.loadUrl("file:///android_asset/" + name + ".html");

        super.onActivityCreated(savedInstanceState);
    }
}
