/*
 * Acts as a zero-argument function whose result depends on the selector a. invoke() evaluates the
 * matching branch on every call, so nothing is cached here: each call repeats its service lookup,
 * reflection or object construction. Branches return system services taken from the context given
 * by Core.a(), a storage encryption check, a reflected field, serializers, a signature set and a
 * directionality lookup table. Any selector above 27 falls to the last branch.
 */
package androidx.activity

import android.app.ActivityManager
import android.app.NotificationManager
import android.app.admin.DevicePolicyManager
import android.content.ClipboardManager
import android.content.pm.Signature
import android.net.ConnectivityManager
import android.os.Binder
import android.os.UserManager
import android.util.Base64

import androidx.activity.result.ActivityResultRegistry
import androidx.room.InvalidationTracker
import androidx.sqlite.db.framework.FrameworkSQLiteDatabase

import com.github.shadowsocks.Core
import com.github.shadowsocks.utils.DeviceStorageApp
import com.github.shadowsocks.utils.UtilsKt
import com.google.firebase.sessions.ProcessData
import com.inmobi.ads.InMobiBanner
import com.inmobi.media.Ba
import com.inmobi.media.Ej
import com.inmobi.media.G0
import com.inmobi.media.If

import kotlin.text.CharDirectionality

import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer

// Supplies the value selected by [a].
class m(@JvmField val a: Int) : () -> Any? {

    /**
     * Sets the selector to 2, so invoke() returns Unit.
     */
    constructor(tracker: InvalidationTracker) : this(2)

    override fun invoke(): Any? {
        return when (a) {
            0 -> ImmLeaksCleaner.a()
            1 -> ActivityResultRegistry.a()
            2 -> Unit

            3 -> true
            4 -> {
                FrameworkSQLiteDatabase.d()
            }
            5 -> {
                FrameworkSQLiteDatabase.a()
            }
            // The !! turns a missing service into a NullPointerException at call time instead of a
            // null result; the same holds for selectors 7 to 10.
            6 -> Core.a().getSystemService(ActivityManager::class.java)!!
            7 -> Core.a().getSystemService(ClipboardManager::class.java)!!
            8 -> Core.a().getSystemService(ConnectivityManager::class.java)!!
            9 -> Core.a().getSystemService(NotificationManager::class.java)!!
            10 -> Core.a().getSystemService(UserManager::class.java)!!
            11 -> {
                Core.f(Core.a().packageName)
            }
            12 -> {
                if (Core.a == null) {
                    Core.a()

                } else {
                    DeviceStorageApp(Core.a())
                }
            }
            13 -> {
                // Starting at false means a missing DevicePolicyManager or a RuntimeException from
                // the query reports not encrypted, and only ENCRYPTION_STATUS_ACTIVE_PER_USER
                // counts as encrypted, so other active statuses also give false.
                var isEncrypted = false
                try {
                    val dpm = Core.a().getSystemService(DevicePolicyManager::class.java)
                    isEncrypted = dpm?.storageEncryptionStatus == DevicePolicyManager.ENCRYPTION_STATUS_ACTIVE_PER_USER
                } catch (e: RuntimeException) {}
                isEncrypted
            }
            14 -> {
                // Class.forName throws ClassNotFoundException and getDeclaredField throws
                // NoSuchFieldException when the runtime lacks that class or field, and neither is
                // caught here.
                val fieldPid = Class.forName("java.lang.ProcessManager\$ProcessImpl").getDeclaredField("pid")
                // Once it is made accessible, callers can read the private pid of a process object
                // through the returned field's get.
                fieldPid.isAccessible = true
                fieldPid
            }
            15 -> {
                // Builds a serializer for maps from String keys to ProcessData values, and
                // decoding yields a LinkedHashMap, so entries keep their order.
                MapSerializer(String.serializer(), ProcessData.serializer())
            }
            16 -> {
                // UtilsKt.b on Core.h.value must not return null or !! throws; turning it into a
                // set drops duplicate signatures.
                val systemSigs = UtilsKt.b(Core.h.value)!!.toSet()
                val yoursSig = Signature(Base64.decode("""
                    |MIIDWzCCAkOgAwIBAgIEUzfv8DANBgkqhkiG9w0BAQsFADBdMQswCQYDVQQGEwJD
                    |TjEOMAwGA1UECBMFTXlnb2QxDjAMBgNVBAcTBU15Z29kMQ4wDAYDVQQKEwVNeWdv
                    |ZDEOMAwGA1UECxMFTXlnb2QxDjAMBgNVBAMTBU15Z29kMCAXDTE0MDUwMjA5MjQx
                    |OVoYDzMwMTMwOTAyMDkyNDE5WjBdMQswCQYDVQQGEwJDTjEOMAwGA1UECBMFTXln
                    |b2QxDjAMBgNVBAcTBU15Z29kMQ4wDAYDVQQKEwVNeWdvZDEOMAwGA1UECxMFTXln
                    |b2QxDjAMBgNVBAMTBU15Z29kMIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKC
                    |AQEAjm5ikHoP3w6zavvZU5bRo6Birz41JL/nZidpdww21q/G9APA+IiJMUeeocy0
                    |L7/QY8MQZABVwNq79LXYWJBcmmFXM9xBPgDqQP4uh9JsvazCI9bvDiMn92mz9HiS
                    |Sg9V4KGg0AcY0r230KIFo7hz+2QBp1gwAAE97myBfA3pi3IzJM2kWsh4LWkKQMfL
                    |M6KDhpb4mdDQnHlgi4JWe3SYbLtpB6whnTqjHaOzvyiLspx1tmrb0KVxssry9KoX
                    |YQzl56scfE/QJX0jJ5qYmNAYRCb4PibMuNSGB2NObDabSOMAdT4JLueOcHZ/x9tw
                    |agGQ9UdymVZYzf8uqc+29ppKdQIDAQABoyEwHzAdBgNVHQ4EFgQUBK4uJ0cqmnho
                    |6I72VmOVQMvVCXowDQYJKoZIhvcNAQELBQADggEBABZQ3yNESQdgNJg+NRIcpF9l
                    |YSKZvrBZ51gyrC7/2ZKMpRIyXruUOIrjuTR5eaONs1E4HI/uA3xG1eeW2pjPxDnO
                    |zgM4t7EPH6QbzibihoHw1MAB/mzECzY8r11PBhDQlst0a2hp+zUNR8CLbpmPPqTY
                    |RSo6EooQ7+NBejOXysqIF1q0BJs8Y5s/CaTOmgbL7uPCkzArB6SS/hzXgDk5gw6v
                    |wkGeOtzcj1DlbUTvt1s5GlnwBTGUmkbLx+YUje+n+IBgMbohLUDYBtUHylRVgMsc
                    |1WS67kDqeJiiQZvrxvyW6CZZ/MIGI+uAkkj3DqJpaZirkwPgvpcOIrjZy0uFvQM=
                  """, Base64.DEFAULT))
                val stubSig = Signature(Base64.decode("""
                    |MIICQzCCAaygAwIBAgIETV9OhjANBgkqhkiG9w0BAQUFADBmMQswCQYDVQQGEwJjbjERMA8GA1UE
                    |CBMIU2hhbmdoYWkxDzANBgNVBAcTBlB1ZG9uZzEUMBIGA1UEChMLRnVkYW4gVW5pdi4xDDAKBgNV
                    |BAsTA1BQSTEPMA0GA1UEAxMGTWF4IEx2MB4XDTExMDIxOTA1MDA1NFoXDTM2MDIxMzA1MDA1NFow
                    |ZjELMAkGA1UEBhMCY24xETAPBgNVBAgTCFNoYW5naGFpMQ8wDQYDVQQHEwZQdWRvbmcxFDASBgNV
                    |BAoTC0Z1ZGFuIFVuaXYuMQwwCgYDVQQLEwNQUEkxDzANBgNVBAMTBk1heCBMdjCBnzANBgkqhkiG
                    |9w0BAQEFAAOBjQAwgYkCgYEAq6lA8LqdeEI+es9SDX85aIcx8LoL3cc//iRRi+2mFIWvzvZ+bLKr
                    |4Wd0rhu/iU7OeMm2GvySFyw/GdMh1bqh5nNPLiRxAlZxpaZxLOdRcxuvh5Nc5yzjM+QBv8ECmuvu
                    |AOvvT3UDmA0AMQjZqSCmxWIxc/cClZ/0DubreBo2st0CAwEAATANBgkqhkiG9w0BAQUFAAOBgQAQ
                    |Iqonxpwk2ay+Dm5RhFfZyG9SatM/JNFx2OdErU16WzuK1ItotXGVJaxCZv3u/tTwM5aaMACGED5n
                    |AvHaDGCWynY74oDAopM4liF/yLe1wmZDu6Zo/7fXrH+T03LBgj2fcIkUfN1AA4dvnBo8XWAm9VrI
                    |1iNuLIssdhDz3IL9Yg==
                  """, Base64.DEFAULT))
                // Signature equality compares the encoded bytes, so a fixed signature already in
                // the system set is kept once, and the result has the system signatures plus at
                // most two more.
                systemSigs + yoursSig + stubSig
            }
            // Uses the user handle of the Binder call being handled on this thread, or this
            // process's own handle when no call is in progress, and returns its hash code.
            17 -> Binder.getCallingUserHandle().hashCode()
            18 -> {
                // Maps each directionality's integer value to its entry; if two entries shared a
                // value, associateBy would keep the later one.
                CharDirectionality.entries.associateBy(CharDirectionality::value)
            }
            19 -> InMobiBanner.e()
            20 -> Ba.b()
            21 -> Ej.A()
            22 -> Ej.C()
            23 -> Ej.f()
            24 -> G0.a()
            25 -> G0.b()
            26 -> If.a()
            27 -> If.e()
            else -> If.d()
        }
    }
}
