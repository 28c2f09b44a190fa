// Stand-in for Firebase Sessions (com.google.firebase.sessions): only members this app calls.
package com.google.firebase.sessions

import android.content.Context
import com.google.firebase.components.ComponentContainer
import java.util.UUID
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import org.json.JSONObject

enum class EventType { SESSION_START }

class SessionEvent(@JvmField val eventType: EventType, @JvmField val sessionId: String, @JvmField val timestampUs: Long)

object SessionEvents {
    fun interface DataEncoder {
        fun b(event: SessionEvent): String
    }

    /** Encodes an event as JSON. */
    @JvmField val b = DataEncoder {
        JSONObject().put("event_type", it.eventType.name).put("session_id", it.sessionId).put("timestamp_us", it.timestampUs).toString()
    }
}

class FirebaseSessions(@JvmField val context: Context)

object FirebaseSessionsRegistrar {
    fun a(c: ComponentContainer) = FirebaseSessions(c.get(Context::class.java))

    /** The start event of a new session. */
    fun b(c: ComponentContainer) = SessionEvent(EventType.SESSION_START, UUID.randomUUID().toString(), System.currentTimeMillis() * 1000)
}

/** A process seen by the sessions library: its pid and a per-start uuid. */
class ProcessData(@JvmField val pid: Int, @JvmField val uuid: String) {
    companion object : KSerializer<ProcessData> {
        fun serializer(): KSerializer<ProcessData> = this

        override val descriptor = buildClassSerialDescriptor("ProcessData") {
            element<Int>("pid")
            element<String>("uuid")
        }

        override fun serialize(encoder: Encoder, value: ProcessData) = encoder.encodeStructure(descriptor) {
            encodeIntElement(descriptor, 0, value.pid)
            encodeStringElement(descriptor, 1, value.uuid)
        }

        override fun deserialize(decoder: Decoder) = decoder.decodeStructure(descriptor) {
            // A field missing from the input stays 0 or empty here, where a generated kotlinx
            // serializer would throw MissingFieldException.
            var pid = 0
            var uuid = ""
            while (true) {
                when (val i = decodeElementIndex(descriptor)) {
                    0 -> pid = decodeIntElement(descriptor, 0)
                    1 -> uuid = decodeStringElement(descriptor, 1)
                    CompositeDecoder.DECODE_DONE -> break
                    else -> throw IllegalStateException("Unexpected index $i")
                }
            }
            ProcessData(pid, uuid)
        }
    }
}
