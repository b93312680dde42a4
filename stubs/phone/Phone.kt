// The start: `mvn -q test -Dtest=Phone -Dphone.script=FILE [-Dphone.seed=FILE]` runs the script on the phone stand-in.
package stubs.phone

import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class Phone {
    @Test
    fun run() {
        val script = System.getProperty("phone.script").orEmpty()
        require(script.isNotBlank()) { "give the script with -Dphone.script=FILE" }
        val phone = PhoneSession(System.getProperty("phone.seed").orEmpty().takeIf { it.isNotBlank() }?.let(::File))
        try {
            phone.run(File(script).readText())
        } finally {
            phone.close()
        }
    }
}
