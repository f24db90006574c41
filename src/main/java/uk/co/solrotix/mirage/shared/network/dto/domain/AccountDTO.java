/*
 * Carries an account and its heroes between peers. write sends the scalar fields first, then a
 * hero count, then each hero through HeroDTO.write. read consumes the same sequence in the same
 * order. For each hero it creates a HeroDTO, links it back to this account, lets the hero read its
 * own record, and adds it to the set.
 */
package uk.co.solrotix.mirage.shared.network.dto.domain;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import uk.co.solrotix.mirage.shared.network.Sendable;

public class AccountDTO implements Sendable
{
    private int accountId = -1;
    private String name = "";

    /**
     * Travels as a short, so only the low 16 bits survive the trip. For example, 70000 is written
     * as 4464 and reads back as 4464.
     */
    private int additionalHeroSlots = 0;

    private long supporterUntil = 0;
    private boolean supporter = false;

    /**
     * read adds heroes to this existing set instead of replacing it. Reading twice into the same
     * instance therefore accumulates heroes, while the stream constructor starts from an empty
     * set.
     */
    private Set<HeroDTO> heroDTOs = new HashSet<>();

    /*
    ================================================================================
    Mutators
    ================================================================================
     */
    public void setAccountId(int accountId)
    {
        this.accountId = accountId;
    }

    public void setAdditionalHeroSlots(int additionalHeroSlots)
    {
        this.additionalHeroSlots = additionalHeroSlots;
    }

    public void setHeroDTOs(Set<HeroDTO> heroDTOs)
    {
        this.heroDTOs = heroDTOs;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setSupporter(boolean supporter)
    {
        this.supporter = supporter;
    }

    public void setSupporterUntil(long supporterUntil)
    {
        this.supporterUntil = supporterUntil;
    }

    /*
    ================================================================================
    Accessors
    ================================================================================
     */
    public int getAccountId()
    {
        return accountId;
    }

    public String getName()
    {
        return name;
    }

    public int getAdditionalHeroSlots() { return additionalHeroSlots; }

    public long getSupporterUntil()
    {
        return supporterUntil;
    }

    public boolean isSupporter()
    {
        return supporter;
    }

    public Set<HeroDTO> getHeroDTOs()
    {
        return heroDTOs;
    }

    public AccountDTO() {}

    public AccountDTO(DataInputStream dataInputStream) throws IOException {
        this();
        read(dataInputStream);
    }

    @Override
    public void write(DataOutputStream dataOutputStream) throws IOException {
        dataOutputStream.writeInt(accountId);

        // writeUTF throws if the name is null, and throws UTFDataFormatException if its encoded
        // form exceeds 65535 bytes.
        dataOutputStream.writeUTF(name);

        dataOutputStream.writeShort(additionalHeroSlots);

        dataOutputStream.writeLong(supporterUntil);
        dataOutputStream.writeBoolean(supporter);

        // The count prefix tells read how many hero records follow. The heroes are written in
        // whatever order the set iterates.
        dataOutputStream.writeInt(heroDTOs.size());
        for (HeroDTO heroDTO : heroDTOs)
            heroDTO.write(dataOutputStream);
    }

    @Override
    public void read(DataInputStream dataInputStream) throws IOException
    {
        accountId = dataInputStream.readInt();

        name = dataInputStream.readUTF();

        // readShort sign-extends, so the value is always in the range -32768..32767 after reading.
        additionalHeroSlots = dataInputStream.readShort();

        supporterUntil = dataInputStream.readLong();
        supporter = dataInputStream.readBoolean();

        int characterCount = dataInputStream.readInt();
        for (int characterIdx = 0; characterIdx < characterCount; ++characterIdx)
        {
            // Each hero gets a back-link to this account, and the link is assigned before the hero
            // reads its own fields.
            HeroDTO heroDTO = new HeroDTO();
            heroDTO.setAccountDTO(this);
            heroDTO.read(dataInputStream);
            heroDTOs.add(heroDTO);
        }
    }
}
