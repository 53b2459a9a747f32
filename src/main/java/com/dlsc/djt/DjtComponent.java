package com.dlsc.djt;

import com.dlsc.djt.util.DjtImageLoader;
import com.dlsc.djt.util.DjtUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Random;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * The root of all DJT components.
 * The component can also be used to present a logo.
 */
public class DjtComponent extends JComponent {

	/**
	 * Static, so the notice is printed once per VM for all components together.
	 */
	private static boolean hasShownLogo = false;
	/**
	 * Every component starts with the system-wide pattern.
	 */
	private Image pattern = DjtSystem.getPattern();
	private Image image;
	private int location;
	private int xGap = 0;
	private int yGap = 0;

	/**
	 * Constructs a DJT component.
	 * @param useBorder Flag if this component uses a border.
	 * @param useDoubleBuffer Flag if this component is double buffered.
	 * 
	 */
	public DjtComponent(boolean useBorder, boolean useDoubleBuffer) {
		super();
		setDoubleBuffered(useDoubleBuffer);
		if (useBorder)
			setBorder(new DjtBorder());

		// Print out a message on unlicensed sites.
		if (!DjtSystem.isLicensed() && !hasShownLogo) {
			
			System.err.println("**** Unlicensed DJT Version "+
							   DjtSystem.getVersion());
			hasShownLogo = true;

			Random rnd = new Random();
			// nextInt can be negative, so the remainder ranges from -2 to 2 and 1 comes up about
			// one time in six.
			int number = rnd.nextInt() % 3;

			if (number == 1) {
				
				new Unlicensed(); // show logo
			}
		}
	}

	/**
	 * Constructs a DJT component. The flag for a double
	 * buffer is set to true.
	 * @param useBorder Flag if this component uses a border.
	 */
	public DjtComponent(boolean useBorder) {
		this(useBorder, true);
	}

	/**
	 * Constructs a DJT component. 
	 * The flag for a border is set to true.
	 * The flag for a double buffer is set to true.
	 */
	public DjtComponent() {
		this(true, true);
	}

	/**
	 * Sets an image that is drawn on top of the background at the
	 * given location, offset by the given gaps.
	 * @param image The image to be shown.
	 * @param location The image location, from 2 to 512.
	 */
	public void setImage(Image image, int location, int xGap, int yGap) {

		// A null image, or a location out of range, leaves the current image, location and gaps
		// as they were.
		if (image == null) {
			return;
		}

		MediaTracker tracker = new MediaTracker(this);
		if (tracker == null) {

			throw new IllegalArgumentException("DjtComponent:setImage:"+
											   "image==null!");
		}

		try {

			tracker.addImage(image, 0);
			// Blocks the calling thread until the image is loaded, so paintComponent gets real
			// sizes. An interruption is only printed.
			tracker.waitForID(0);

		} catch(InterruptedException ex) {
			System.err.println(ex);
		}

		// Test the passed location.
		if (location < 2 ||
			location > 512) {

			throw new IllegalArgumentException("DjtComponent:"+
											   "setImage:"+
											   "unknown location "+
											   location);
		}
		else {
			// Set the image locations.
			this.image = image;
			this.location = location;
			this.xGap = xGap;
			this.yGap = yGap;
		}
	}

	/**
	 * Sets the image at the given location but without additional offsets.
	 * This is a convenience method which calls the above method.
	 */
	public void setImage(Image image, int location) {
		setImage(image, location, 0 ,0);
	}
	
	public void setImage(Image image) {
		setImage(image, 512, 0 ,0);
	}
	
	public void removeImage() {
		image = null;
	}
	
	public Image getImage() {
		return image;
	}

	/**
	 * Sets this component's background pattern.
	 */
	public void setPattern(Image pattern) {

		if (pattern != null) {

			MediaTracker tracker = new MediaTracker(this);
			
			try {
				
				tracker.addImage(pattern, 0);
				tracker.waitForID(0);
				// The pattern is replaced only after loading completes; an interruption keeps the
				// old one. Passing null clears it, so the background color is drawn instead.
				this.pattern = pattern;
			}
			catch (InterruptedException ex) {
				System.err.println(ex);
			}

		} else {
			this.pattern = pattern;
		}
	}

	/**
	 * Returns this component's background pattern or null if there
	 * is none.
	 */
	public Image getPattern() {
		return pattern;
	}

	/**
	 * Returns if this component has a background pattern or not.
	 */
	public boolean hasPattern() {

		if (pattern != null)
			return true;
		else
			return false;
	}

	/** 
	 * Draws this component onto the supplied graphics object.
	 * Also overrides the Swing background draw method to ensure 
	 * the pattern can be drawn.
	 * @param g The graphic object
	 */
	public void paintComponent(Graphics g) {
	
		int width = getWidth();
		int height = getHeight();

		// Clearing first keeps transparent pattern pixels from showing earlier content.
		g.clearRect(0, 0, width, height);
		
		if (pattern != null) {
			
			int w = pattern.getWidth(this);
			int h = pattern.getHeight(this);
			
			// One extra tile per axis covers the remainder. For example, width 100 and tile 30
			// give 4 tiles, covering up to 120.
			int xCounter = width / w + 1;
			int yCounter = height / h + 1;
			
			for (int x=0; x<xCounter; x++) {
				for (int y=0; y<yCounter; y++) {
					g.drawImage(pattern, x*w, y*h, w, h, this);
				}
			}			
		}
		else if (getBackground() != null){
			
			g.setColor(getBackground());
			g.fillRect(0, 0, width, height);
		}
		
		if (image != null) {
			
			// Gaps measure from the left and top by default and from the right and bottom in those
			// cases. Centered axes ignore them.
			int x = xGap;	// default alignment
			int y = yGap;
			int w = image.getWidth(this);
			int h = image.getHeight(this);
			
			switch (location) {
				
				// For example, a 50x40 image in 200x200 lands at x=75, y=80.
				case 512: // center
					y = height/2 - h/2;
					x = width/2 - w/2;
					break;
				case 4: // left
					y = height/2 - h/2;
					break;
				case 16: // right
					x = width - w - xGap;
					y = height/2 - h/2;
					break;
				case 8: // bottom
					x = width/2 - w/2;
					y = height - h - yGap;	
					break;
				case 2: // top
					x = width/2 - w/2;				
					break;
				case 128: // bottom left
					y = height - h - yGap;
					break;
				case 256: // bottom right
					y = height - h - yGap;
					x = width - w - xGap;
					break;
				case 64: // top right
					x = width - w - xGap;
					break;
			}			
			g.drawImage(image, x, y, this);			
		}
	}

	class Unlicensed extends DjtFrame {

		public Unlicensed() {
			super("Example Toolkit");
			setBackground(Color.white);
			JLabel label = new JLabel("Unlicensed Version "+
									  DjtSystem.getVersion());
			label.setHorizontalAlignment(SwingConstants.CENTER);
			label.setBackground(Color.white);
			label.setOpaque(true);
			getContentPane().add("North", label);
			getContentPane().add("Center", new UnlicensedImage());
			JButton button = new JButton("About DJT ...");
			button.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					DjtUtil.displayURL("http://www.toolkit-vendor.example");
				}
			});
			getContentPane().add("South", button);
			setSize(250,300);
			setLocation(10,10);
			show();
		}

		// The logo image panel.
		class UnlicensedImage extends DjtComponent {
			
			public UnlicensedImage() {
				
				setBackground(Color.white);
				Image image = DjtImageLoader.load("Images/DJT.gif", this, true);
				setImage(image, 512, 2, 2);
			}

			public Dimension getPreferredSize() {
				return new Dimension(200, 200);
			}
		}
	}
}
