package localtext

import android.content.Context
import app.model.LocalizedStrings
import com.google.gson.JsonParser
import com.onionnetwork.pro.R
import java.io.File

// The app's texts in the local store, seeded from the bundled texts until an update is stored.
class LocalTextRepository(private val context: Context) {
    private val file get() = File(context.filesDir, "app_texts.json")

    fun texts(): LocalizedStrings = LocalizedStrings(JsonParser.parseString(
        if (file.exists()) file.readText()
        else context.resources.openRawResource(R.raw.app_texts).bufferedReader().use { it.readText() }
    ).asJsonObject)

    fun save(json: String) = file.writeText(json)
}
