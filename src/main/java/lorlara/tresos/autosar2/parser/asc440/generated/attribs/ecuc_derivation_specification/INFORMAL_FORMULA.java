package lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_derivation_specification;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_DERIVATION_SPECIFICATION_INFORMAL_FORMULA;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.HashMap;
import java.util.Map;

/**********************************************************************
 * Parser-Strukturklasse für Element:<BR>
 * INFORMAL-FORMULA<BR>
 * Attribut:<BR>
 * CALCULATION-FORMULA<BR>
 *********************************************************************/
@Customized
public class INFORMAL_FORMULA implements IGenericReader, IXSDAttributeContainer
	{
	/**
	 * Instance dieser Klasse.
	 */
	public static final INFORMAL_FORMULA INSTANCE = new INFORMAL_FORMULA();
	/**
	 * XML-Tagname dieses Elements.
	 */
	public static final String TAG = "INFORMAL-FORMULA";
	/**
	 * Name dieses Attributs (e.g. "DISPLAY-NAME").
	 */
	public static final String ATTR_NAME = "CALCULATION-FORMULA";

	/**
	 * Hashmap mit allen erlaubten Elementen und Attributen
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(8);

	/**
	 * Wird beim laden der Klasse ausgeführt und trägt alle erlaubten Attribute und untergeordnete Elemente ein.
	 */
	static
		{
		// Each listed name maps to IGNORE_ELEMENT, so these attributes are accepted and skipped,
		// not stored. Any name not listed makes startAttribute return null.
		s_attributes.put("S",ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T",ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("SI",ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("VIEW",ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("BREAK",ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("KEEP-WITH-PREVIOUS",ASParserFactory.IGNORE_ELEMENT);
		}

	/**
	 * wird vom XML-Writer genutzt um die Attributes eines Knotens in das XML-Dokument zu schreiben.
	 * @param node
	 * @param options
	 * @param status
	 * @return
	 */
	public static Content write(INode node, WriterOptions options, OperationStatus status)
		{
		// Writing goes wholly to the customizing hook. The local verifyValue is not called on this
		// path.
		return ECUC_DERIVATION_SPECIFICATION_INFORMAL_FORMULA.INSTANCE.write(node, options, status);
		}

	/**
	 * Über dieses Callback können die einzelnen Attributswerte vor dem Schreiben geprüft und ggf. vom Schreiben ausgeschlossen werden.<BR>
	 * Diese Funktion führt aber keinerlei Prüfung durch und liefert immer true.<BR>
	 * @param node
	 * @param attribName
	 * @param value
	 * @param options
	 * @param status
	 * @return
	 */
	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options,
		OperationStatus status)
		{
		// Both branches return true, so with validation on or off no formula value is ever held
		// back from writing.
		if (!options.isValidationEnabled()) return true;
		return true;
		}

	/**
	 * IXSDAttributeContainer (generic)<BR>
	 * Wird aufgerufen, wenn ein Attribut im Start-Tag dieses Elements entdeckt wird.<BR>
	 * Liefert die Funktion null, so wird nicht weiter auf dieses Element eingegangen, sondern es wird bis zum Abschluss des aktuellen Tags
	 * ignoriert.<BR>
	 * @param attrName
	 * 	Name des Attributs
	 * @param xmlNode
	 * 	Attribut-Knoten
	 * @param options
	 * 	Options die beim Parsen genutzt wurden
	 * @param status
	 * 	OperationStatus des Parsens
	 * @return
	 * IXSDAttributeReader oder null
	 */
	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options,
		OperationStatus status)
		{
		// A null lookup result means the attribute is unknown, and the parser skips it up to the
		// end of the current tag.
		return s_attributes.get(attrName);
		}

	/**
	 * IGenericReader<BR>
	 * Wird vom Parser-Kern ausgeführt, wenn ein Element verarbeitet werden soll.<BR>
	 * Liefert null zurück, wenn die Verarbeitung ausgesetzt bzw. das ausgewählte Element garnicht bearbeitet werden soll.<BR>
	 * Wird ein Objekt zurückgeliefert, wird dieses im folgenden zum verarbeiten innerhalb dieses Elements genutzt.
	 * @param xmlNode
	 * 	Das Element das nun verarbeitet werden soll.
	 * @param options
	 * 	Options die beim Parsen genutzt wurden
	 * @param status
	 * 	OperationStatus des Parsens
	 * @return
	 * IGenericReader oder null
	 */
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
		{
		String tag = xmlNode.getLocalName(); // Lokaler Name des Elementes

		// The listed child elements of the formula are consumed and discarded. Only the element's
		// own text reaches the attribute in endElement.
		if (tag.equals("FORMULA-CAPTION")) {

			return ASParserFactory.IGNORE_ELEMENT;

		} else if (tag.equals("L-GRAPHIC")) {

			return ASParserFactory.IGNORE_ELEMENT;

		} else if (tag.equals("VERBATIM")) {

			return ASParserFactory.IGNORE_ELEMENT;

		} else if (tag.equals("TEX-MATH")) {

			return ASParserFactory.IGNORE_ELEMENT;

		} else if (tag.equals("GENERIC-MATH")) {

			return ASParserFactory.IGNORE_ELEMENT;

		} else if (tag.equals("VARIATION-POINT")) {

			return ASParserFactory.IGNORE_ELEMENT;

		}

		// Any other child tag goes back to the calling reader, not to this class.
		return null; // weiter im aufrufenden Reader...
		}

	/**
	 * Erzeugt aus dem Elementinhalt das Attribut und reicht es an den Hook weiter.
	 */
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
		{
		Object ret = null;
		// ATTR_NAME is a non-empty constant here, so this branch always runs.
		if (!"".equals(ATTR_NAME)) {
			try {
				String value = null;
				// The hook gets a null start value and builds the text from the XML node.
				value = ECUC_DERIVATION_SPECIFICATION_INFORMAL_FORMULA.INSTANCE.getValue(xmlNode, value, options, status);
				// If the hook reported an error, the process stops here and the end hook is not
				// called at all.
				if (!status.isOk())
					return null;

				// A null value gives no attribute, but the end hook still runs with null.
				ret = value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[]{value});

			} catch (InvalidOperationException ex) {
				// The failure is recorded in the status, not thrown, and no attribute is built.
				status.addStatus(ex.getStatus());
				return null;
			}
		}
		// The hook gets the last word on the result, whether that is the attribute or null.
		return ECUC_DERIVATION_SPECIFICATION_INFORMAL_FORMULA.INSTANCE.endElement(ret, xmlNode, options, status);
		}
	}
