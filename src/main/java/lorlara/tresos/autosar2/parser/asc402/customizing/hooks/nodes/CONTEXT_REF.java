package lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes;

import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.datamodel2.asc.path.RelativePathResolver;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;

/**
 * <p>
 * Hook to extract autosar V4 <code>CONTEXT_REF</code> from XML.
 * </p>
 * 
 */
public class CONTEXT_REF extends lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.CONTEXT_REF
{

	/** hook instance */
	public static final CONTEXT_REF INSTANCE = new CONTEXT_REF();

	/**
	 * <p>
	 * Creates a new object.
	 * </p>
	 * 
	 */
	protected CONTEXT_REF()
	{
	}

	/**
	 * Resolves a relative reference and
	 * calls the parent hook to extract the autosar V2.1 <code>CONTEXT_REF</code>.
	 * 
	 * @param aXmlElement
	 *            XML node instance
	 * @param aDefaultValue
	 *            Default value for the current element
	 * @param aOptions
	 *            Options object
	 * @param aStatus
	 *            Return status
	 * @return Value or <code>null</code>on error
	 */
	@Override
	public String getValue(XMLNode aXmlElement, String aDefaultValue,
			AbstractReaderOptions aOptions, OperationStatus aStatus) 
	{
		// The reference is made absolute before the parent hook sees it.
		aDefaultValue = RelativePathResolver.resolveRelativeReference(aXmlElement, aDefaultValue, true, aStatus);
		// A resolve failure stops here, so the parent hook never gets an unresolved path.
		if (!aStatus.isOk())
			return null; // resolve error
		return super.getValue(aXmlElement, aDefaultValue, aOptions, aStatus);
	}
	
}
