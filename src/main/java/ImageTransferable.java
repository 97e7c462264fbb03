/*
 * Wraps one BufferedImage for the clipboard. Image is the only flavor it offers, so asking for any
 * other flavor throws rather than returning the image.
 */
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.image.BufferedImage;

/**
 * This hands an image to the clipboard as DataFlavor.imageFlavor.
 * 
 * 
 */
public class ImageTransferable implements Transferable {
	protected BufferedImage image;

	public ImageTransferable(BufferedImage image) {
		this.image = image;
	}

	public DataFlavor[] getTransferDataFlavors() {
		return new DataFlavor[] { DataFlavor.imageFlavor };
	}

	public boolean isDataFlavorSupported(DataFlavor flavor) {
		return DataFlavor.imageFlavor.equals(flavor);
	}

	public Object getTransferData(DataFlavor flavor)
			throws UnsupportedFlavorException {
		// Refusing here means a caller gets the BufferedImage only for the one listed flavor.
		if (!isDataFlavorSupported(flavor))
			throw new UnsupportedFlavorException(flavor);
		return this.image;
	}
}
