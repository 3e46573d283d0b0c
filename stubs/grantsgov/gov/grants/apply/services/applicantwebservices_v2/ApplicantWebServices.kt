// Stand-in for the JAXB classes generated from Grants.gov's ApplicantWebServices V2 WSDL: only the members used.
package gov.grants.apply.services.applicantwebservices_v2

import jakarta.xml.bind.annotation.XmlAccessType
import jakarta.xml.bind.annotation.XmlAccessorType
import jakarta.xml.bind.annotation.XmlElement
import jakarta.xml.bind.annotation.XmlRootElement
import javax.xml.datatype.XMLGregorianCalendar

const val NAMESPACE = "http://apply.grants.gov/services/ApplicantWebServices-V2.0"

@XmlRootElement(name = "SubmitApplicationRequest", namespace = NAMESPACE)
@XmlAccessorType(XmlAccessType.FIELD)
class SubmitApplicationRequest {
    /**
     * These lateinit fields throw UninitializedPropertyAccessException when read after an
     * unmarshalled document lacks the element, whereas fields of JAXB-generated classes would
     * simply stay null.
     */
    @field:XmlElement(name = "GrantApplicationXML")
    lateinit var grantApplicationXML: String
}

@XmlRootElement(name = "SubmitApplicationResponse", namespace = NAMESPACE)
@XmlAccessorType(XmlAccessType.FIELD)
class SubmitApplicationResponse {
    @field:XmlElement(name = "GrantsGovTrackingNumber")
    lateinit var grantsGovTrackingNumber: String

    @field:XmlElement(name = "ReceivedDateTime")
    lateinit var receivedDateTime: XMLGregorianCalendar
}

@XmlRootElement(name = "GetApplicationStatusDetailRequest", namespace = NAMESPACE)
@XmlAccessorType(XmlAccessType.FIELD)
class GetApplicationStatusDetailRequest {
    @field:XmlElement(name = "GrantsGovTrackingNumber")
    lateinit var grantsGovTrackingNumber: String
}

@XmlRootElement(name = "GetApplicationStatusDetailResponse", namespace = NAMESPACE)
@XmlAccessorType(XmlAccessType.FIELD)
class GetApplicationStatusDetailResponse {
    @field:XmlElement(name = "GrantsGovTrackingNumber")
    lateinit var grantsGovTrackingNumber: String

    @field:XmlElement(name = "DetailedStatus")
    lateinit var detailedStatus: String
}
