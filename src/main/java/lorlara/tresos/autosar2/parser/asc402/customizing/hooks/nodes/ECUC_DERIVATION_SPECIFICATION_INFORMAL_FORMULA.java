/*
 * Handles the informal formula of a derivation specification in both directions. On reading,
 * getValue turns the element's mixed content into quoted text. endElement then marks the enclosing
 * parameter definition XML node with a DERIVED attribute set to true and a calculation language of
 * INFORMAL. On writing, the formula comes from the node's calculation formula attribute and is
 * wrapped as INFORMAL-FORMULA, VERBATIM and L-5.
 */
package lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes;

import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.AbstractMixedContentReadValueHook;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.reader.IParsedHook;
import lorlara.tresos.autosar2.parser.hooks.reader.IReadValueHook;
import lorlara.tresos.autosar2.parser.hooks.writer.IWriteHook;
import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.attribute.PassiveAttribute;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.XMLUtils;
import lorlara.tresos.lib2.util.xml.Content;

/**
 * <p>
 * Hook to extract the autosar V4 tag <code>ECUC_DERIVATION_SPECIFICATION_INFORMAL_FORMULA</code>
 * from the XML source document.
 * </p>
 * 
 */
public class ECUC_DERIVATION_SPECIFICATION_INFORMAL_FORMULA 
	extends AbstractMixedContentReadValueHook 
	implements IReadValueHook, IParsedHook, IWriteHook 
{

	/** hook instance */
	public static final ECUC_DERIVATION_SPECIFICATION_INFORMAL_FORMULA INSTANCE = new ECUC_DERIVATION_SPECIFICATION_INFORMAL_FORMULA();
	
	/* value of <CALCULATION-LANGUAGE> for informal (not formal) formula. */
	private static final String VALUE_INFORMAL = "INFORMAL";

	/**
	 * Creates a new instance.
	 */
	private ECUC_DERIVATION_SPECIFICATION_INFORMAL_FORMULA()
	{
	}

	@Override
	public String getValue(XMLNode aXmlElement, String aDefaultValue, AbstractReaderOptions aOptions, OperationStatus aStatus) 
	{
		// Unlike the additional-info reader, tag-stripping errors go straight into aStatus and
		// abort with null.
		String string = getStringValueWithoutTags(aXmlElement, aStatus);
		if (!aStatus.isOk())
			return null; // reader error
		return XMLUtils.quote(string);
	}

	@Override
	public Object endElement(Object aResult, XMLNode aXmlElement, AbstractReaderOptions aOptions, OperationStatus aStatus) 
	{
		// Only a PassiveAttribute result is handled; any other result, including null, ends in
		// null.
		if (aResult instanceof PassiveAttribute)
		{
			try 
			{
				// An attribute without a value means no formula text was read, so the parameter
				// definition is left unmarked.
				if (((PassiveAttribute)aResult).getValueAsString(null) == null)
					return null; // no formula found

				XMLNode derivation = aXmlElement.getParent();
				if (derivation == null)
					return null; // parse error
				// The tree is climbed two levels: the formula element's parent is the derivation
				// element, and its parent is the parameter definition that receives the
				// attributes.
				XMLNode paramDef = derivation.getParent();
				if (paramDef == null)
					return null; // parse error
				
				// create attributes
		        IAttribute derivedAttr = ASDataModelFactory.INSTANCE.createAttribute(IAutosarConstants.ATTR_DERIVED, new String[] { "true" });
		        IAttribute calculationLanguageAttr = ASDataModelFactory.INSTANCE.createAttribute(IAutosarConstants.ATTR_CALCULATION_LANGUAGE, new String[] { VALUE_INFORMAL });

		        // add attributes to <paramDef> node
				paramDef.addChild(derivedAttr);
				paramDef.addChild(calculationLanguageAttr);
				
				return aResult;
				
			} catch (InvalidOperationException aE) {
				// The exception is recorded in aStatus together with its status, and the result is
				// discarded.
				aStatus.addStatus(aE.getStatus(), aE);
				return null;
			}
		}
		return null; // parse error
	}

	/** 
	 * @see IWriteHook#write(INode, AbstractWriterOptions, OperationStatus)
	 */
	@Override
	public Content write(INode aNode, AbstractWriterOptions aOptions, OperationStatus aStatus) 
	{
		String formula;
        try {
			formula = aNode.getAttributeValueAsString(IAutosarConstants.ATTR_CALCULATION_FORMULA);
		} catch (InvalidOperationException aE) {
			aStatus.addStatus(aE.getStatus(), aE);
			return null;
		}
        // Nodes without a calculation formula produce no element at all.
        if (formula == null)
        	return null;
        // <L-5 L="FOR-ALL" xml:space="preserve">formula</L-5>
        Content l5 = new Content("L-5");
        l5.addAttribute("L", "FOR-ALL");
        // xml:space="preserve" tells XML processors to keep the formula's whitespace as written.
        l5.addAttribute("xml:space", "preserve");
        l5.setValue(formula);

        // <VERBATIM>
        Content verbatim = new Content("VERBATIM");
        verbatim.add(l5);

        // <INFORMAL-FORMULA>
        Content informalFormula = new Content("INFORMAL-FORMULA");
        informalFormula.add(verbatim);
        
        // Example: a formula "a + b" is written as INFORMAL-FORMULA containing VERBATIM, which
        // contains L-5 with the text a + b.
        return informalFormula;
	}
}
