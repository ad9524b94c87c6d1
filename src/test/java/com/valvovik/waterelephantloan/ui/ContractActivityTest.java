/*
 * Follows a new loan from the main screen's repayment tab to the contract viewer. Once the order
 * is known, the tab's right-hand action reads as the contract link. With storage permission
 * granted, the contract screen downloads the PDF into the xUtils cache under the external cache
 * dir. It then shows the file in the PDF view and hides the empty view. The saved file is searched
 * for the contract number and principal.
 */
package com.valvovik.waterelephantloan.ui;

import android.Manifest;
import android.view.View;

import com.joanzapata.pdfview.PDFView;
import com.valvovik.waterelephantloan.AppTestBase;
import com.valvovik.waterelephantloan.R;
import com.valvovik.waterelephantloan.utils.Global;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ContractActivityTest extends AppTestBase {

    @Test
    public void downloadsAndShowsTheContractPdf() throws Exception {
        login();
        int order = loan();
        MainActivity main = start(MainActivity.class);
        waitFor(() -> Global.orderId == order);
        View repay = tab(main, R.id.rb_auth);
        // The right-hand action changes to the contract link only after the order has loaded.
        waitFor(() -> text(repay, R.id.txt_right).equals("查看合同"));
        click(repay, R.id.txt_right);
        // The permission is granted before the contract screen starts, since the PDF is written to
        // external storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ContractActivity contract = start(ContractActivity.class, started(main, ContractActivity.class));
        PDFView pdf = (PDFView) contract.findViewById(R.id.pdfView);
        waitFor(() -> pdf.getText().length() > 0);
        File file = new File(contract.getExternalCacheDir(), "xUtils_cache/" + order + ".pdf");
        // The view's text must name the file and give the byte count it has on disk.
        assertEquals(order + ".pdf (" + file.length() + " bytes)", pdf.getText().toString());
        assertEquals(View.VISIBLE, pdf.getVisibility());
        assertEquals(View.GONE, contract.findViewById(R.id.rl_no_data).getVisibility());
        // ISO-8859-1 maps each byte to one char, so the raw PDF can be searched for literal
        // strings without decoding failures.
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(text.contains("(LOAN CONTRACT No. " + order + ")"));
        assertTrue(text.contains("(Principal: CNY 1500.00)"));
    }
}
