package drarorel.palmeralabs.com.temaplatestickers.View.sticker;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import drarorel.palmeralabs.com.temaplatestickers.PLApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the other sticker apps of the catalogue by name; a tap opens the app's store page.
 */
public class DownloadStickersFragment extends ListFragment {

    /**
     * Runs parallel to the adapter's rows, so a clicked position maps back to its entry; it is
     * null until show runs.
     */
    private List<PacakageName> shown;

    public static class PacakageName {
        public String packageName;
        public String appImage;
        public String appName;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (PLApplication.listPackages.isEmpty()) {
            PLApplication.getPackages(new PLApplication.loadData() {
                @Override
                public void loaded(ArrayList<PacakageName> a_l_packages) {
                    PLApplication.listPackages = a_l_packages;
                    // The answer may arrive after the fragment was detached, when getActivity()
                    // would be null for the adapter; the cache is still filled.
                    if (isAdded()) {
                        show(a_l_packages);
                    }
                }
            });
        } else {
            show(PLApplication.listPackages);
        }
    }

    private void show(List<PacakageName> packages) {
        shown = packages;
        List<String> names = new ArrayList<String>();
        for (PacakageName pn : packages) {
            names.add(pn.appName);
        }
        setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names));
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + shown.get(position).packageName)));
    }
}
