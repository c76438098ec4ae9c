/*
 * Checks two rules of the downloads page without any Android runtime. The first is how
 * `toRaiDownloadProgram` turns one program's downloaded items into a program with seasons, totals
 * and a selection tick. The second is how `checkAvailability` sets a download's status and days
 * left from an expiry date, a DRM download date or a legacy version. Both tests build their items
 * with `item` and their expiry dates with `inDays`.
 */
package it.evrinex.ui.mylist.download

import it.evrinex.downloadold.model.DownloadVersion
import it.evrinex.downloadold.model.RaiDownloadItem
import it.evrinex.downloadold.model.RaiDownloadType
import it.evrinex.downloadold.utils.checkAvailability
import it.evrinex.ui.mylist.download.uimodel.toRaiDownloadProgram
import it.evrinex.ui.mylist.download.uimodel.toRemoveList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/** The downloads page's rules: a program's items by season, and a download's expiry states. */
class DownloadRulesTest {

    /**
     * Every item shares program id "101", the program set and the program title, and differs only
     * in id, season, type, size and DRM flag. `downloadStatus` and `daysToExpire` start null, so
     * the values the tests read come from `checkAvailability`.
     */
    private fun item(id: String, season: String, type: RaiDownloadType = RaiDownloadType.MULTI, sizeMb: Long = 100, isDrm: Boolean = false) =
        RaiDownloadItem(
            "101", HashMap(), HashMap(), id, "ContentSet-commissario", "", "", "", "", "Episodio $id", "", null, "", "", "", "",
            "Stagione $season", "1", season, "", "", false, "", "Il commissario del porto", "", 3120, "52", type, isDrm, emptyList(),
            downloadSizeMb = sizeMb, pathId = "/video/$id.json", downloadStatus = null, daysToExpire = null
        )

    /**
     * The date is formatted in the "dd-MM-yyyy HH:mm:ss" pattern, which drops the milliseconds.
     * The extra hour keeps the time left above the whole number of days asked for. For example,
     * `inDays(3)` lies 3 days and 1 hour ahead, and the test expects a `daysToExpire` of 3.
     */
    private fun inDays(days: Long) =
        SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ITALY).format(Date(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(days) + TimeUnit.HOURS.toMillis(1)))

    @Test
    fun aProgramGroupsItsItemsBySeasonSumsTheirSizesAndKeepsTheTicks() {
        // The season 2 item comes first and season 1's items come newest first. This shows that
        // seasons are ordered by key while the items inside a season keep their input order.
        val items = listOf(item("s2e1", "2"), item("s1e2", "1", sizeMb = 1_500), item("s1e1", "1"))
        val program = items.toRaiDownloadProgram(false, emptyList())
        assertEquals(listOf("1", "2"), program.seasons.keys.toList())
        assertEquals(listOf("s1e2", "s1e1"), program.seasons["1"]!!.map { it.contentItemId })
        assertEquals(3, program.totalEpisode)
        // The sizes add up as 100 + 1500 + 100 = 1700 MB.
        assertEquals(1_700, program.totalSizeMb)
        assertEquals("Il commissario del porto", program.title)
        // With selection mode off (the first argument is false), no tick is set at all, so the
        // value is null rather than false.
        assertNull(program.isSelected)
        // The remove list has one entry per item: three here.
        assertEquals(items.size, program.toRemoveList().size)

        // A single item shows its own title; the selection mode keeps what was ticked before.
        val single = listOf(item("film", "", RaiDownloadType.SINGLE)).toRaiDownloadProgram(true, listOf(program.copy(isSelected = true)))
        assertEquals("Episodio film", single.title)
        assertEquals(true, single.isSelected)
        // In selection mode an item of another program id gets false, not null, because only the
        // ticked program's id carries its tick over.
        assertEquals(false, listOf(item("x", "", RaiDownloadType.SINGLE).copy(programId = "other")).toRaiDownloadProgram(true, listOf(program.copy(isSelected = true))).isSelected)
    }

    @Test
    fun aDownloadIsValidUntilItsDateThenExpiredAndUnknownWithoutOne() {
        val valid = item("a", "1").checkAvailability(inDays(3))
        // An expiry 3 days and 1 hour away gives "valid" with 3 days left.
        assertEquals("valid" to 3L, valid.downloadStatus to valid.daysToExpire)
        assertEquals("expired", item("a", "1").checkAvailability(inDays(-2)).downloadStatus)
        // A missing expiry date and an unparsable one both give "unknown".
        assertEquals("unknown", item("a", "1").checkAvailability(null).downloadStatus)
        assertEquals("unknown", item("a", "1").checkAvailability("not a date").downloadStatus)

        // DRM downloads last 30 days from the download; old-format downloads count as expired.
        val drm = item("b", "1", isDrm = true).apply { downloadDate = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(31) }
        // A DRM item downloaded 31 days ago counts as expired even though its expiry date is still
        // 10 days away.
        assertEquals("expired", drm.checkAvailability(inDays(10)).downloadStatus)
        drm.downloadDate = System.currentTimeMillis()
        // A DRM item downloaded just now is "valid" even without an expiry date, whereas a plain
        // item with a null expiry gives "unknown".
        assertEquals("valid", drm.checkAvailability(null).downloadStatus)
        // A `LEGACY` download counts as expired even with 10 days left before its expiry date.
        assertEquals("expired", item("c", "1").apply { downloadVersion = DownloadVersion.LEGACY }.checkAvailability(inDays(10)).downloadStatus)
    }
}
