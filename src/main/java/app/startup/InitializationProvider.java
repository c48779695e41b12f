/*
 * A ContentProvider kept for its onCreate, which the platform runs when the app process starts. It
 * reads the meta-data of its own manifest entry and hands it to AppInitializer, which discovers
 * and runs the initializers listed there. It serves no data.
 */
package app.startup;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;

import support.InitializationException;

// Runs the initializers named in its manifest meta-data when the app starts.
public final class InitializationProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        try {
            // The component names this class, so the meta-data read below is the one declared on
            // this provider's own manifest entry.
            ComponentName component = new ComponentName(getContext(), getClass());
            // GET_META_DATA is needed, because without it the returned ProviderInfo carries no
            // metaData bundle.
            AppInitializer.getInstance(getContext()).discoverAndInitialize(
                    getContext().getPackageManager().getProviderInfo(component, PackageManager.GET_META_DATA).metaData);
        } catch (PackageManager.NameNotFoundException e) {
            // onCreate cannot declare the checked exception, so it is wrapped in the unchecked
            // InitializationException and thrown out of startup.
            throw new InitializationException(e);
        }
        // true reports that the provider loaded.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // This method and the other three data methods below throw the same IllegalStateException,
        // so nothing can be read or changed through this provider.
        throw new IllegalStateException("Not allowed.");
    }

    @Override
    public String getType(Uri uri) {
        throw new IllegalStateException("Not allowed.");
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new IllegalStateException("Not allowed.");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new IllegalStateException("Not allowed.");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new IllegalStateException("Not allowed.");
    }
}
