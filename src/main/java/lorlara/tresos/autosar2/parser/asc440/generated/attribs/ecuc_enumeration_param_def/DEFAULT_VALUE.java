package lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_enumeration_param_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFAULT_VALUE_ECUC_ENUMERATION_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**********************************************************************
 * Parser-Strukturklasse für Element:<BR>
 * DEFAULT-VALUE<BR>
 * Attribut:<BR>
 * DEFAULT<BR>
 * <BR>
 *********************************************************************/
@Customized
public class DEFAULT_VALUE implements IGenericReader, IXSDAttributeContainer
	{
	/**
	 * Instance dieser Klasse.
	 */
	public static final DEFAULT_VALUE INSTANCE = new DEFAULT_VALUE();
	/**
	 * XML-Tagname dieses Elements.
	 */
	public static final String TAG = "DEFAULT-VALUE";
	/**
	 * Name dieses Attributs (e.g. "DISPLAY-NAME").
	 */
	public static final String ATTR_NAME = "DEFAULT";
	/**
	 * Restriction-Regeln für dieses Attribut.
	 */
	public static final Restriction RESTRICTION = new Restriction("","[a-zA-Z][a-zA-Z0-9_]*",1024);

	/**
	 * Hashmap mit allen erlaubten Elementen und Attributen
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(8);

	/**
	 * Wird beim laden der Klasse ausgeführt und trägt alle erlaubten Attribute und untergeordnete Elemente ein.
	 */
	static
		{
		// These are ignored entries. Only the element text becomes the DEFAULT attribute.
		s_attributes.put("S",ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T",ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("BLUEPRINT-VALUE",ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("NAME-PATTERN",ASParserFactory.IGNORE_ELEMENT);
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
		// getValues has already dropped values that fail verifyValue. An error in status stops the
		// write.
		CommentedValues attrValues = getValues(node,options,status);
		if (!status.isOk()) return null;

		if (attrValues == null) return null;
		// At most one DEFAULT-VALUE is allowed. Two or more values give an error, and nothing is
		// written.
		if (attrValues.size()>1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEFAULT-VALUE",1,node));
			return null;
			}

		String[] values = attrValues.getValues();
		Content content = new Content();
		// The comments are attached even if every value was filtered out. In that case the content
		// holds only comments.
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());

		if (values != null) {
			for (String attrValue : values) {

				// Each value is written as its own DEFAULT-VALUE element with the value as its
				// text.
				Content attr = new Content("DEFAULT-VALUE",attrValue);
				content.add(attr);
				}
			}
		return content;
		}

	/**
	 * Liest den Attributswert aus dem aktuellen DM und ruft für jeden Wert verifyValue auf, um den Attributswert ggf. vor dem Schreiben
	 * zu prüfen und ggf. vom Schreiben auszuschliessen.<BR>
	 * @param node
	 * @param options
	 * @param status
	 * @return
	 */
	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
		{
		Restriction restriction = RESTRICTION;
		// The restriction is passed to the hook along with the attribute name. Checking each value
		// happens below in verifyValue.
		CommentedValues cValues = DEFAULT_VALUE_ECUC_ENUMERATION_PARAM_DEF.INSTANCE.getValues(node, ATTR_NAME, restriction, options,
			status);
		if (!status.isOk()) return null;
		if (cValues != null) {
			List<String> verifiedValues = new ArrayList<>();
			String[] values = cValues.getValues();
			if (values != null) {
				for (String value : values) {
					// A value that fails the check is left out, but its violation has also gone
					// into status. The next line then returns null, so in practice one bad value
					// fails the whole read.
					if (verifyValue(node, ATTR_NAME, value, options, status)) verifiedValues.add(value);
					if (!status.isOk()) return null;
					}
				}

			// The values are replaced by the verified subset, which changes the CommentedValues
			// the hook returned.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
			}
		return cValues;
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
		if (!options.isValidationEnabled()) return true;
		// A value must start with a letter and continue with letters, digits or underscore, for
		// example "Mode_1". The limit given is 1024.
		if (!RESTRICTION.isValid(value)) {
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
		return null; // weiter im aufrufenden Reader...
		}

	/**
	 * Erzeugt aus dem Elementinhalt das Attribut; ein fehlender Inhalt gilt als leerer Wert.
	 */
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
		{
		Object ret = null;
		if (!"".equals(ATTR_NAME)) {
			try {
				String value = xmlNode.getContent();
				// Missing content becomes "", so the null test on the next line is always false
				// and an attribute is always created. That empty string will then fail the
				// restriction pattern when written with validation on.
				if (value == null) value = "";
				ret = value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[]{value});

			} catch (InvalidOperationException ex) {
				// An exception from createAttribute is recorded in the status, and the element
				// produces no attribute.
				status.addStatus(ex.getStatus());
				return null;
			}
		}
		return ret;
		}
	}
