/*
 * Checks, for each listed message's default instance, what l answers for codes 0 to 7. Code 1
 * gives a byte 1 and code 2 gives null. Code 3 gives an e1_2 that names the message's fields, code
 * 4 a fresh instance and code 5 a z_2 holding the default instance. Code 6 gives the instance
 * itself, code 7 one cached a0_2, and code 0 throws.
 */
package app.proto

import hd.a0_2
import hd.b0_2
import hd.e1_2
import hd.z_2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProtoMessagesTest {
    @Test
    fun eachMessageAnswersOperationCodesOneToSevenAndRejectsZero() {
        // The expected objects for each message, in order; for EventBatch the list also holds the
        // EventRecord class after batch_.
        val fields = mapOf<b0_2, List<Any>>(
            AdFormatMessage.DEFAULT_INSTANCE to listOf("adFormat_"),
            AdRequestInfo.DEFAULT_INSTANCE to listOf("bitField0_", "sessionCounters_", "staticDeviceInfo_",
                "dynamicDeviceInfo_", "campaignState_", "impressionOpportunityId_", "placementId_",
                "requestImpressionConfiguration_", "scarSignal_", "", "", "adRequestType_", "bannerSize_"),
            BannerSize.DEFAULT_INSTANCE to listOf("width_", "height_"),
            EventBatch.DEFAULT_INSTANCE to listOf("batch_", EventRecord::class.java),
            EventRecord.DEFAULT_INSTANCE to listOf(),
            FeatureFlags.DEFAULT_INSTANCE to listOf("openglGpuEnabled_", "opportunityIdPlacementValidation_"),
            TimeoutConfig.DEFAULT_INSTANCE to listOf("loadTimeoutMs_", "showTimeoutMs_"),
            VersionedContent.DEFAULT_INSTANCE to listOf("version_", "content_"),
        )
        for ((message, names) in fields) {
            val type = message.javaClass
            assertEquals(1.toByte(), message.l(1))
            assertNull(message.l(2))
            val info = message.l(3) as e1_2
            assertSame(message, info.defaultInstance)
            // The class name is the assertion message, so a failure names the message type.
            assertEquals(type.simpleName, names, info.objects.toList())
            val fresh = message.l(4)
            assertTrue(type.isInstance(fresh) && fresh !== message)
            assertSame(type.simpleName, message, (message.l(5) as z_2).defaultInstance)
            assertSame(message, message.l(6))
            assertTrue(message.l(7) is a0_2 && message.l(7) === message.l(7))
            assertThrows(NullPointerException::class.java) { message.l(0) }
        }
    }
}
