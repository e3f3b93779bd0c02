package lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_enumeration_literal_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.HashMap;
import java.util.Map;

/**********************************************************************
 * Parser-Strukturklasse für Element:<BR>
 * ORIGIN<BR>
 * Attribut:<BR>
 * <BR>
 *********************************************************************/
@Customized
public class ORIGIN implements IGenericReader, IXSDAttributeContainer
	{
	/**
	 * Instance dieser Klasse.
	 */
	public static final ORIGIN INSTANCE = new ORIGIN();
	/**
	 * XML-Tagname dieses Elements.
	 */
	public static final String TAG = "ORIGIN";
	/**
	 * Name dieses Attributs (e.g. "DISPLAY-NAME").
	 */
	public static final String ATTR_NAME = "";
	/**
	 * Restriction-Regeln für dieses Attribut.
	 */
	public static final Restriction RESTRICTION = new Restriction("","",-1);

	/**
	 * Hashmap mit allen erlaubten Elementen und Attributen
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(2);

	/**
	 * Wird beim laden der Klasse ausgeführt und trägt alle erlaubten Attribute und untergeordnete Elemente ein.
	 */
	static
		{
		// Only these two attribute names are accepted and ignored. Any other name gets null and is
		// skipped by the parser.
		s_attributes.put("S",ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T",ASParserFactory.IGNORE_ELEMENT);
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
		// Writing goes straight to the customizing hook for ORIGIN. verifyValue is not called on
		// this path.
		return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.ORIGIN.INSTANCE.write(node, options, status);
		}

	/**
	 * Über dieses Callback können die einzelnen Attributswerte vor dem Schreiben geprüft und ggf. vom Schreiben ausgeschlossen werden.<BR>
	 * Prüft den Wert gegen die Restriction und fügt dem Status-Objekt ggf. einen Fehler hinzu.<BR>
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
		// With validation off, every value passes and RESTRICTION is not checked.
		if (!options.isValidationEnabled()) return true;
		// RESTRICTION is built with empty arguments and -1, so what it allows depends on how
		// Restriction reads those values.
		if (!RESTRICTION.isValid(value)) {
			// The violation is added to the status, and false tells the caller to leave this value
			// out.
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node,attribName,value,RESTRICTION.toString()));
			return false;
			}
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
		// A null result for an unknown attribute means that attribute is skipped up to the end of
		// the tag.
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
		// ORIGIN has no child elements of its own. Every nested tag goes back to the calling
		// reader.
		return null; // weiter im aufrufenden Reader...
		}

	/**
	 * Dieses Element erzeugt kein Attribut und liefert daher immer null.
	 */
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
		{
		// ATTR_NAME is empty, so this element never produces an attribute, whatever its content.
		return null;
		}
	}
