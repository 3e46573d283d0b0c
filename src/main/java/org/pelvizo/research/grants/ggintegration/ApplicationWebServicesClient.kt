/*
 * Sends SOAP requests to the Grants.gov applicant web services through Spring Web Services'
 * template. The init block builds one JAXB marshaller bound to the two request types and two
 * response types. It installs that marshaller for both marshalling and unmarshalling, and it sets
 * the configured URL as the default endpoint. Each public method marshals its request, posts it to
 * that endpoint and casts the reply to the matching response type.
 */
package org.pelvizo.research.grants.ggintegration

import gov.grants.apply.services.applicantwebservices_v2.GetApplicationStatusDetailRequest
import gov.grants.apply.services.applicantwebservices_v2.GetApplicationStatusDetailResponse
import gov.grants.apply.services.applicantwebservices_v2.SubmitApplicationRequest
import gov.grants.apply.services.applicantwebservices_v2.SubmitApplicationResponse
import org.springframework.beans.factory.annotation.Value
import org.springframework.oxm.jaxb.Jaxb2Marshaller
import org.springframework.stereotype.Component
import org.springframework.ws.client.core.support.WebServiceGatewaySupport

/**
 * Grants.gov's applicant web services; a SOAP fault is thrown as SoapFaultClientException.
 */
@Component
class ApplicationWebServicesClient(
    @Value("\${grantsgov.applicant-web-services.url}") url: String,
) : WebServiceGatewaySupport() {
    init {
        val jaxb2Marshaller = Jaxb2Marshaller().apply {
            setClassesToBeBound(
                SubmitApplicationRequest::class.java,
                SubmitApplicationResponse::class.java,
                GetApplicationStatusDetailRequest::class.java,
                GetApplicationStatusDetailResponse::class.java,
            )
            // The marshaller is created here rather than injected, so its JAXB context has to be
            // initialised explicitly before first use.
            afterPropertiesSet()
        }
        defaultUri = url
        marshaller = jaxb2Marshaller
        unmarshaller = jaxb2Marshaller
    }

    /**
     * If the reply unmarshals to any other type, the cast throws ClassCastException.
     */
    fun submit(request: SubmitApplicationRequest): SubmitApplicationResponse =
        webServiceTemplate.marshalSendAndReceive(request) as SubmitApplicationResponse

    fun getApplicationStatusDetail(request: GetApplicationStatusDetailRequest): GetApplicationStatusDetailResponse =
        webServiceTemplate.marshalSendAndReceive(request) as GetApplicationStatusDetailResponse
}
