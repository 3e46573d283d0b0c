// Stand-in for Grants.gov's ApplicantWebServices V2 SOAP server, which can't be reached from here.
package gov.grants.apply.services.applicantwebservices_v2

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.time.OffsetDateTime
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import javax.xml.parsers.DocumentBuilderFactory
import org.w3c.dom.Document
import org.w3c.dom.Element
import org.w3c.dom.Node

private const val SOAP = "http://schemas.xmlsoap.org/soap/envelope/"

fun main(args: Array<String>) {
    val server = GrantsGovStandIn.start(args[0].toInt())
    println("Grants.gov stand-in listening on http://localhost:${server.address.port}/")
}

class GrantsGovStandIn {
    // Records live in memory; starting from the clock keeps a restarted stand-in from reissuing a number.
    private val lastTrackingNumber = AtomicInteger((System.currentTimeMillis() / 1000 % 100_000_000).toInt())
    private val statuses = ConcurrentHashMap<String, String>()

    companion object {
        // Serves plain HTTP on localhost with no client authentication, whereas the real
        // Grants.gov applicant services require a client certificate over TLS.
        fun start(port: Int): HttpServer = HttpServer.create(InetSocketAddress("localhost", port), 0).apply {
            createContext("/", GrantsGovStandIn()::handle)
            start()
        }
    }

    private fun handle(exchange: HttpExchange) {
        var status = 200
        val body = try {
            val request = firstElement(parse(exchange.requestBody.readAllBytes()).getElementsByTagNameNS(SOAP, "Body").item(0))
            when (request?.localName) {
                "SubmitApplicationRequest" -> submit(text(request, "GrantApplicationXML"))
                "GetApplicationStatusDetailRequest" -> statusDetail(text(request, "GrantsGovTrackingNumber"))
                else -> throw IllegalArgumentException("Unknown operation")
            }
        } catch (e: Exception) {
            status = 500
            val message = e.message.toString().replace("&", "&amp;").replace("<", "&lt;")
            "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>$message</faultstring></soap:Fault>"
        }
        val response = "<soap:Envelope xmlns:soap=\"$SOAP\"><soap:Body>$body</soap:Body></soap:Envelope>".toByteArray()
        exchange.responseHeaders.set("Content-Type", "text/xml; charset=utf-8")
        exchange.sendResponseHeaders(status, response.size.toLong())
        exchange.responseBody.use { it.write(response) }
    }

    private fun submit(applicationXml: String): String {
        val application = try {
            parse(applicationXml.toByteArray())
        } catch (e: Exception) {
            throw IllegalArgumentException("GrantApplicationXML is not well-formed: ${e.message}")
        }
        // Only well-formedness, a PackageID and one form are checked; the real service also
        // validates the application against the package's schemas.
        require(text(application.documentElement, "PackageID").isNotBlank()) { "GrantApplicationXML has no PackageID" }
        require(firstElement(application.getElementsByTagNameNS("*", "Forms").item(0)) != null) {
            "GrantApplicationXML has no form"
        }
        val trackingNumber = "GRANT%08d".format(lastTrackingNumber.incrementAndGet())
        // Every status stays Received here; on Grants.gov it moves on, for example to Validated or
        // Rejected with Errors.
        statuses[trackingNumber] = "Received"
        return "<g:SubmitApplicationResponse xmlns:g=\"$NAMESPACE\"><GrantsGovTrackingNumber>$trackingNumber" +
            "</GrantsGovTrackingNumber><ReceivedDateTime>${OffsetDateTime.now()}</ReceivedDateTime></g:SubmitApplicationResponse>"
    }

    private fun statusDetail(trackingNumber: String): String {
        val status = requireNotNull(statuses[trackingNumber]) { "Unknown GrantsGovTrackingNumber: $trackingNumber" }
        return "<g:GetApplicationStatusDetailResponse xmlns:g=\"$NAMESPACE\"><GrantsGovTrackingNumber>$trackingNumber" +
            "</GrantsGovTrackingNumber><DetailedStatus>$status</DetailedStatus></g:GetApplicationStatusDetailResponse>"
    }

    private fun parse(xml: ByteArray): Document = DocumentBuilderFactory.newInstance()
        .apply { isNamespaceAware = true }.newDocumentBuilder().parse(xml.inputStream())

    private fun text(parent: Element, localName: String): String =
        parent.getElementsByTagNameNS("*", localName).item(0)?.textContent?.trim() ?: ""

    private fun firstElement(parent: Node?): Element? {
        var child = parent?.firstChild
        while (child != null && child !is Element) child = child.nextSibling
        return child as Element?
    }
}
