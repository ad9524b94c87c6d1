// Stand-in for the PDF viewer: renders nothing; load() shows the loaded file's name and size, or an error if it is not a PDF.
package com.joanzapata.pdfview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class PDFView extends TextView {
    private File file;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PDFView fromFile(File file) {
        this.file = file;
        return this;
    }

    /**
     * The page, minimap and swipe settings are dropped here, while the library applies them when
     * load() renders the document.
     */
    public PDFView defaultPage(int page) {
        return this;
    }

    public PDFView showMinimap(boolean show) {
        return this;
    }

    public PDFView enableSwipe(boolean enable) {
        return this;
    }

    public void load() {
        byte[] head = new byte[4];
        int n;
        try {
            FileInputStream in = new FileInputStream(file);
            try {
                n = in.read(head);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            setText("Cannot open " + file.getName() + ": " + e.getMessage());
            return;
        }
        if (n == 4 && "%PDF".equals(new String(head))) {
            setText(file.getName() + " (" + file.length() + " bytes)");
        } else {
            setText("Not a PDF: " + file.getName());
        }
    }
}
