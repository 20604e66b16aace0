/*
 * A note tied to a point and a voice file name. The constructor stores the id, the point object
 * itself and the file name as given.
 */
package ht.svbase.model;

public class SVoiceNote extends SNote
{
	private SPoint position;
	private String voicefile;

	public SVoiceNote(int id, SPoint pos, String filename)
	{
		setID(id);
		setPosition(pos);
		setVoicefile(filename);

	}

	public SPoint getPosition()
	{
		return position;
	}

	public String getVoicefile()
	{
		return voicefile;
	}

	public void setPosition(SPoint position)
	{
		this.position = position;
	}

	public void setVoicefile(String voicefile)
	{
		this.voicefile = voicefile;
	}

}
